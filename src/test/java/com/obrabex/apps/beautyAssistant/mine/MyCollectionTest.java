/*
 * One Robolectric test of the collection page for a logged-in account. It opens the page with
 * nothing collected and checks the empty state's button. It then adds eleven articles and one post
 * on the server by posting directly, and reopens the page with the same intent. It checks paging,
 * removal from the long-press menu, opening an article and the refresh on return. Server state is
 * checked through the collect-list call, and every helper request carries the current account's
 * auth.
 */
package com.obrabex.apps.beautyAssistant.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.CleanAppState;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.main.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest extends CleanAppState {

    private final Context app = RuntimeEnvironment.getApplication();


    @Test
    public void myCollectionPagesOpensRefreshesAndRemovesArticlesAndPosts() {
        AccountTestSupport.login();
        MainActivity main = AppTestSupport.launch();
        main.findViewById(R.id.main_head_mine).performClick();
        MineActivity mine = AccountTestSupport.openOver(main);
        mine.findViewById(R.id.mine_collect_txt).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();

        // The same intent is started twice below; each start makes a new activity.
        MyCollectionActivity empty = AppTestSupport.start(open);
        Button action = empty.findViewById(R.id.include_page_data_tips_btn_action);
        AppTestSupport.waitFor("empty page", () -> action.isShown() && "去首页看看".equals(action.getText().toString()));
        action.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // Articles 1001 to 1011 make eleven, and post 2001 is added last. The first page then
        // holds ten rows with 2001 on top, followed by 1011 down to 1003.
        for (int id = 1001; id <= 1011; id++) {
            collect("/v1/article_collect_add.json", String.valueOf(id));
        }
        collect("/v1/post/collect_add.json", "2001");
        MyCollectionActivity page = AppTestSupport.start(open);
        ListView list = ((ScrollListView) page.findViewById(R.id.my_collection_scrolllistview)).getRefreshableView();
        AppTestSupport.waitFor("first page", () -> ids(list).size() == 10);
        assertEquals("2001", ids(list).get(0));

        // a post removed on the first page: the next page still starts right after the last row
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long press opens a bottom dialog; its item 0 is the removal that the wait below
        // confirms.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.popup_bottom_listview);
        items.performItemClick(null, 0, 0);
        // another row pressed while the removal is on its way: the answer removes the row chosen
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The second menu is closed without a choice.
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.waitFor("post removed", () -> !ids(list).contains("2001"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Scrolls by one list height, at most five times, until the last row is visible, so the
        // next page gets requested.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight());
        }
        // After the removal, page one holds nine rows, 1011 to 1003. The next page must bring
        // exactly 1002 and 1001, giving eleven rows with no gap or repeat.
        AppTestSupport.waitFor("second page", () -> ids(list).size() == 11);
        assertEquals(List.of("1011", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002", "1001"), ids(list));

        // Row 0 is now 1011; the click opens the detail screen for result with that id.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ArticleDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("1011", detail.intent.getStringExtra("id"));
        // 1012 is added on the server while the detail is open. Even a cancelled return must
        // refresh the list, putting 1012 on top.
        collect("/v1/article_collect_add.json", "1012");
        shadowOf(page).receiveResult(detail.intent, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor("refreshed on return", () -> "1012".equals(ids(list).get(0)));
        assertFalse(collectListOnServer().contains("\"2001\""));
        assertTrue(collectListOnServer().contains("\"1012\""));
    }

    private void collect(String path, String id) {
        String reply = AccountTestSupport.post("http://app.example" + path, "auth=" + auth() + "&id=" + id);
        // A reply without "ret":0 fails the test, and the reply is shown as the message.
        assertTrue(reply, reply.contains("\"ret\":0"));
    }

    private String collectListOnServer() {
        // Uses an empty track and returns the raw reply; the test only searches it for quoted ids.
        return AccountTestSupport.post("http://app.example/v1/article_collect_list.json", "auth=" + auth() + "&track=");
    }

    private String auth() {
        return AccountSystem.getInstance(app).getAccount().getAuth();
    }

    private static List<String> ids(ListView list) {
        // Idles first so posted adapter updates are counted. Adapter items that are not
        // CollectionEntity are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CollectionEntity) {
                ids.add(((CollectionEntity) item).getId());
            }
        }
        return ids;
    }
}
