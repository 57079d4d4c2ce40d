/*
 * Robolectric tests of the "mine" page. The first launches the main activity, waits for the
 * start-up upgrade config, and opens the page logged out, checking texts, badge visibility and
 * which activity each entry starts. It then logs in while the page is open and checks that the
 * same page updates. The second stores the app-wall hide list directly and builds the page twice.
 * The row is hidden for a list that includes 1.0.0 and shown for one that does not.
 */
package com.obrabex.apps.beautyAssistant.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.mine.MyCollectionActivity;
import com.obrabex.apps.beautyAssistant.mine.SettingActivity;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends CleanAppState {


    @Test
    public void minePageEntriesFollowTheLoginState() {
        MainActivity main = AppTestSupport.launch();
        // The stored key reads as the default "-" until the upgrade config writes its empty list.
        // Waiting for "" means the page opens after that write.
        AppTestSupport.waitFor("upgrade config", () -> "".equals(
                SharedPrefInstanceUtil.getInstance(main).getString("app_wall_hide_versions", "-")));
        main.findViewById(R.id.main_head_mine).performClick();
        MineActivity mine = AccountTestSupport.openOver(main);
        assertEquals("未登录", text(mine, R.id.mine_name_txt));
        assertTrue(text(mine, R.id.mine_join_num_txt).startsWith("已聚集"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_join_txt).getVisibility());
        // The "new" badge shows before the app wall has been visited.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_new_imgv).getVisibility());

        // Logged out, both the head and the collection entry lead to login; settings opens either
        // way.
        assertEquals(LoginActivity.class, click(mine, R.id.mine_head_layout));
        assertEquals(LoginActivity.class, click(mine, R.id.mine_collect_txt));
        assertEquals(SettingActivity.class, click(mine, R.id.mine_setting_txt));
        // The app wall opens BrowserActivity with a relative url extra, and visiting it hides the
        // "new" badge.
        mine.findViewById(R.id.mine_love_txt).performClick();
        Intent wall = shadowOf(mine).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("/appwall.html?appId=1003&deviceType=1", wall.getStringExtra("url"));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_new_imgv).getVisibility());
        mine.findViewById(R.id.mine_commend_txt).performClick();
        // The recommend entry opens a popup window rather than an activity.
        assertTrue("share board", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Login happens with the page already open; the name and join texts below change without
        // rebuilding it.
        AccountTestSupport.login();
        assertEquals("小美人", text(mine, R.id.mine_name_txt));
        assertTrue(text(mine, R.id.mine_join_num_txt).startsWith("已加入"));
        assertEquals(View.GONE, mine.findViewById(R.id.mine_join_txt).getVisibility());
        assertEquals(MyCollectionActivity.class, click(mine, R.id.mine_collect_txt));
        mine.findViewById(R.id.mine_head_layout).performClick();
        // Once logged in, the head starts no activity at all.
        assertNull("logged in: the head opens nothing", shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void appWallIsHiddenForVersionsTheUpgradeConfigNames() {
        // The hide list is written before each build, since the row's visibility is checked right
        // after setup(). The two lists differ only in 1.1.0 standing where 1.0.0 was.
        SharedPrefInstanceUtil.getInstance(RuntimeEnvironment.getApplication()).put("app_wall_hide_versions", "0.9.0,1.0.0");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.GONE, mine.findViewById(R.id.mine_love_layout).getVisibility());
        SharedPrefInstanceUtil.getInstance(RuntimeEnvironment.getApplication()).put("app_wall_hide_versions", "0.9.0,1.1.0");
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_love_layout).getVisibility());
    }

    /**
     * Clicks the view and returns the class of the activity that click started.
     * ClassNotFoundException becomes an AssertionError, so callers need no throws clause.
     */
    private static Class<?> click(Activity a, int id) {
        a.findViewById(id).performClick();
        try {
            return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
