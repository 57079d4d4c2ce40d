/*
 * Opens the Mine screen from a plain activity and uses its recommend entry to bring up the share
 * board. The tests check the board's three platforms, its cancel and outside-tap closing, and the
 * WeChat request the first platform sends to share the app's download page to the timeline.
 */
package com.obrabex.apps.beautyAssistant.common.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrara.libs.R;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.main.mine.MineActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AppShareTest {

    @Test
    public void shareBoardShowsThePlatformsAndCancelOrOutsideClosesIt() {
        Activity mine = openMine();
        PopupWindow board = recommend(mine);
        assertTrue(board.isShowing());
        GridView grid = board.getContentView().findViewById(R.id.popwindow_share_gridview);
        // The three platforms come in a fixed order. Each is a TextView with its icon as the top
        // compound drawable, index 1 of left, top, right and bottom.
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"朋友圈", "微信好友", "QQ好友"};
        for (int i = 0; i < 3; i++) {
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], item.getText().toString());
            assertNotNull(item.getCompoundDrawables()[1]);
        }
        board.getContentView().findViewById(R.id.popwindow_share_cancel).performClick();
        assertFalse(board.isShowing());
        // a tap outside the panel closes it too
        board = recommend(mine);
        assertTrue(board.isShowing());
        // Clicking the board's content view itself, outside the panel that holds the buttons,
        // dismisses it.
        board.getContentView().performClick();
        assertFalse(board.isShowing());
    }

    @Test
    public void recommendSharesTheAppToMoments() {
        Activity mine = openMine();
        GridView grid = recommend(mine).getContentView().findViewById(R.id.popwindow_share_gridview);
        // lastReq is cleared so the wait passes only on the request this click sends.
        WXAPIFactory.lastReq = null;
        grid.getAdapter().getView(0, null, grid).performClick();
        AppTestSupport.waitFor("WeChat request", () -> WXAPIFactory.lastReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("美容助手-你的随身美容专家", req.message.title);
        assertEquals("最全的美容宝典，每天发现最IN潮流资讯，3千万姐妹的共同选择，快来加入吧", req.message.description);
        assertEquals("http://app.example/download.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Item 0, the first platform, sends to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.thumbData.length > 0);
    }

    private static Activity openMine() {
        // MineActivity.start is called from a plain activity, and the intent it started is then
        // built into the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineActivity.start(caller);
        return AppTestSupport.start(shadowOf(caller).getNextStartedActivity());
    }

    private static PopupWindow recommend(Activity mine) {
        mine.findViewById(com.obrabex.apps.beautyAssistant.R.id.mine_commend_txt).performClick();
        // The board the click opens is read as the application's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
