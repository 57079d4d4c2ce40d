/*
 * Drives the picture tab end to end under Robolectric. openPictureTab launches the home screen,
 * waits for the label bar, taps the 美图 label and waits for posts; row then asks the list adapter
 * for a fresh view of one position. The grid, margins, texts, count and icon helpers read layout
 * sizes, visible text, numeric counters and drawable resources from those views. Replies arrive
 * asynchronously, so every check on them polls through AppTestSupport.waitFor. Votes are checked
 * on screen and in the picture_like store, and a restart is simulated by clearing and
 * re-initialising PictureLikeModel before the tab is opened again.
 */
package com.obrabex.apps.beautyAssistant.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.kvstorage.KvStorage;
import com.elrara.libs.kvstorage.StorageStrategy;
import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.ServerLog;
import com.obrabex.apps.beautyAssistant.browser.http.BrowserActivity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.mine.MyCollectionActivity;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.obrabex.apps.beautyAssistant.wxapi.WXEntryActivity;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PictureTabTest {

    @Test
    public void pictureTabListsPostsWithGridsTagsRefreshAndMore() {
        MainActivity main = openPictureTab();
        ListView lv = list(main);
        // The message argument is the row's whole text list, so a failure shows what the row
        // actually holds.
        assertEquals(texts(row(lv, 0)).toString(), "小鹿", texts(row(lv, 0)).get(0));
        TextView tip = main.findViewById(R.id.picture_list_refresh_tips_txt);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("为你更新了6条内容", tip.getText().toString());
        // one picture sized by its shape (800x600: wide), four in 2x2, nine in rows of three
        ViewGroup single = grid(row(lv, 0));
        // Child counts are twice the picture counts (1, 4, 9 pictures give 2, 8, 18 children), and
        // the lone picture's 270 by 202 keeps the 4:3 shape of 800x600.
        assertEquals(2, single.getChildCount());
        assertEquals(270, single.getChildAt(0).getLayoutParams().width);
        assertEquals(202, single.getChildAt(0).getLayoutParams().height);
        ViewGroup four = grid(row(lv, 1));
        assertEquals(8, four.getChildCount());
        // Child 6 begins the fourth picture (pairs 0-1, 2-3, 4-5, 6-7), which in a 2x2 grid sits
        // in the second column and second row, so both its left and top margins are 90.
        assertEquals(90, margins(four.getChildAt(6))[0]);
        assertEquals(90, margins(four.getChildAt(6))[1]);
        ViewGroup nine = grid(row(lv, 2));
        assertEquals(18, nine.getChildCount());
        // In rows of three the fourth picture starts the second row, so its left margin drops back
        // to 0 while its top stays 90.
        assertEquals(0, margins(nine.getChildAt(6))[0]);
        assertEquals(90, margins(nine.getChildAt(6))[1]);
        // the ad stand-in has no ad: its row hides
        assertEquals(View.GONE, row(lv, 3).findViewById(R.id.picture_ad_layout).getVisibility());
        assertTrue(texts(row(lv, 4)).contains("GIF"));
        assertTrue(texts(row(lv, 5)).contains("长图"));
        // getCount includes one row beyond the posts, which the minus one removes, leaving the
        // seven rows of the first page.
        assertEquals(7, lv.getAdapter().getCount() - 1);
        // the list scrolled to its end loads more by track
        shadowOf(lv).getOnScrollListener().onScroll(lv, 2, 6, 8);
        // onScroll with first 2, 6 visible and 8 in total puts the last item on screen (2 + 6 =
        // 8), and the next page adds two rows, taking 7 to 9.
        AppTestSupport.waitFor("more posts", () -> lv.getAdapter().getCount() - 1 == 9);
        assertEquals("三款口红试色，最后一张是动图", texts(row(lv, 8)).get(2));
        // the title bar's refresh replaces the list
        main.findViewById(R.id.main_head_refresh).performClick();
        // Dropping back to 7 shows the refresh replaced the paged rows rather than appending to
        // them.
        AppTestSupport.waitFor("refreshed", () -> lv.getAdapter().getCount() - 1 == 7);
    }

    @Test
    public void aTabNotYetShownOrLeftTakesItsRepliesQuietly() {
        AppTestSupport.launch();
        // refreshed from outside before it was first shown: it loads once shown
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PictureListFragment tab = PictureListFragment.newInstance(new LabelEntity(98, "美图"));
        // Marking the tab not visible before it is added means the refresh below runs on a tab
        // that has never been shown.
        tab.setUserVisibleHint(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.refresh();
        // A two-second wall-clock wait gives the refresh's reply time to arrive while the tab is
        // still hidden.
        long shown = System.currentTimeMillis() + 2000;
        AppTestSupport.waitFor("a refresh's reply", () -> System.currentTimeMillis() > shown);
        // Only once it is made visible must the tab fill its seven rows.
        tab.setUserVisibleHint(true);
        AppTestSupport.waitFor("rows", () -> list(host).getAdapter().getCount() - 1 == 7);

        // left while its refresh is on the way, it takes the failure quietly
        AppTestSupport.leaveWhileLoadFails(PictureListFragment.newInstance(new LabelEntity(98, "美图")));
    }

    @Test
    public void likeAndDislikeCountOnceAreKeptAcrossStartsAndSent() {
        MainActivity main = openPictureTab();
        View row = row(list(main), 1);
        // Counts are read before the tap, so the checks compare against the server's current
        // values rather than fixed numbers.
        long likes = count(row, R.id.picture_list_like_txt);
        long dislikes = count(row, R.id.picture_list_dislike_txt);
        row.findViewById(R.id.picture_list_like_imageview).performClick();
        assertEquals(likes + 1, count(row, R.id.picture_list_like_txt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.picture_list_like_add_txt).getVisibility());
        assertEquals(R.drawable.icon_picture_like_pressed, icon(row, R.id.picture_list_like_imageview));
        // both buttons are off, so a second tap cannot count again
        assertFalse(row.findViewById(R.id.picture_list_like_imageview).isEnabled());
        assertFalse(row.findViewById(R.id.picture_list_dislike_imageview).isEnabled());
        View other = row(list(main), 2);
        other.findViewById(R.id.picture_list_dislike_imageview).performClick();
        // A dislike for 2002 goes straight to the model after the tap has already voted on it; the
        // check below still expects "1" for 2002, so this later vote is not counted.
        PictureLikeModel.getInstance().likeOrDislike("2002", false);
        // The writes to the store are waited for, because both values must exist before they are
        // compared.
        AppTestSupport.waitFor("votes stored", () -> stored("2002") != null && stored("2003") != null);
        assertEquals("1", stored("2002"));
        assertEquals("2", stored("2003"));

        // a new start reads the votes back and the server has counted them
        PictureLikeModel.clean();
        // Clearing the singleton and initialising it again from the application makes the votes
        // come back from the picture_like store, as they would in a fresh process.
        PictureLikeModel.getInstance().init(RuntimeEnvironment.getApplication());
        MainActivity again = openPictureTab();
        // the cached list shows first; the server's list then carries the new count
        AppTestSupport.waitFor("server counts", () -> count(row(list(again), 1), R.id.picture_list_like_txt) > likes);
        row = row(list(again), 1);
        assertEquals(R.drawable.icon_picture_like_pressed, icon(row, R.id.picture_list_like_imageview));
        assertFalse(row.findViewById(R.id.picture_list_like_imageview).isEnabled());
        // The dislike counter is unchanged, which agrees with the extra dislike for this post not
        // being counted.
        assertEquals(dislikes, count(row, R.id.picture_list_dislike_txt));
        assertEquals(R.drawable.icon_picture_dislike_pressed, icon(row(list(again), 2), R.id.picture_list_dislike_imageview));
    }

    @Test
    public void collectAsksForLoginThenTogglesTheAccountsCollection() {
        MainActivity main = openPictureTab();
        View row = row(list(main), 0);
        // While logged out, the collect button starts LoginActivity instead of collecting.
        row.findViewById(R.id.picture_list_collect_imageview).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(AppTestSupport.start(login));

        // The same row view is clicked again now that the account is logged on.
        row.findViewById(R.id.picture_list_collect_imageview).performClick();
        AppTestSupport.waitFor("collected", () -> icon(row, R.id.picture_list_collect_imageview) == R.drawable.icon_picture_collect_pressed);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // My collection now shows the post
        MyCollectionActivity.start(main);
        Activity mine = AppTestSupport.start(shadowOf(main).getNextStartedActivity());
        AppTestSupport.waitFor("my collection", () -> texts(mine.getWindow().getDecorView()).toString().contains("今天的妆容"));
        // A second click on a collected post removes it, and the icon returns to normal.
        row.findViewById(R.id.picture_list_collect_imageview).performClick();
        AppTestSupport.waitFor("uncollected", () -> icon(row, R.id.picture_list_collect_imageview) == R.drawable.icon_picture_collect_normal);
    }

    @Test
    public void shareOpensTheBoardWithThePostsTextPictureAndPage() {
        MainActivity main = openPictureTab();
        row(list(main), 0).findViewById(R.id.picture_list_share_imageview).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        // The share board's layout comes from the libs module, hence com.elrara.libs.R.
        GridView grid = board.getContentView().findViewById(com.elrara.libs.R.id.popwindow_share_gridview);
        // lastReq is static, so it is cleared first to make sure the request checked below comes
        // from this tap.
        WXAPIFactory.lastReq = null;
        // Position 1 sends to a WeChat chat, as the WXSceneSession scene checked below shows;
        // choosing it also closes the board.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertFalse(board.isShowing());
        AppTestSupport.waitFor("WeChat request", () -> WXAPIFactory.lastReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("今天的妆容，口红是新买的豆沙色", req.message.title);
        assertEquals("小鹿真好看", req.message.description);
        assertEquals("http://app.example/share_pic.html?id=2001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // A non-empty thumbnail shows the post's picture was attached.
        assertTrue(req.message.thumbData.length > 0);

        // WeChat answers through the app's entry screen; a done share is reported for the post
        long mark = ServerLog.mark();
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(AppTestSupport.start(answer).isFinishing());
        // The two lookaheads accept action=share and id=2001 in either order inside the braces,
        // each ending at a comma or closing brace so that id=20010 does not match.
        ServerLog.waitFor(mark, "/v1/post/action.json \\{(?=[^}]*action=share[,}])(?=[^}]*id=2001[,}])");
    }

    @Test
    public void authorOpensItsLinkAndAPictureOpensThePhotoBrowserThere() {
        MainActivity main = openPictureTab();
        row(list(main), 0).findViewById(R.id.picture_list_avatar_imageview).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://app.example/share_pic.html?id=2001", link.getStringExtra("url"));
        // The nickname's link arrives as the intent's data string, not as a url extra.
        row(list(main), 1).findViewById(R.id.picture_list_nickname_txt).performClick();
        assertEquals("http://app.example/download.html", shadowOf(main).getNextStartedActivity().getDataString());
        // Child 4 begins the third picture of four, so the photo browser opens at 3/4.
        grid(row(list(main), 1)).getChildAt(4).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals("3/4", ((TextView) browser.findViewById(R.id.dialog_photo_browser_current_text)).getText().toString());
    }

    /** Logs in through the login screen with the SMS code the stand-in server prints. */
    private static void logIn(Activity login) {
        // Adding 10000000 to a value from 0 to 89999998 always gives an eight-digit tail, so each
        // run uses a new eleven-digit number.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        ((EditText) login.findViewById(R.id.dt_login_phone_edt)).setText(phone);
        login.findViewById(R.id.dt_login_verify_btn).performClick();
        String[] code = new String[1];
        // The code is read only after the log shows an SMS to this exact number.
        AppTestSupport.waitFor("SMS code", () -> ServerLog.since(0).contains("SMS to " + phone + ":"));
        code[0] = AccountTestSupport.smsCode(phone);
        ((EditText) login.findViewById(R.id.dt_login_verify_edt)).setText(code[0]);
        login.findViewById(R.id.dt_login_submit_btn).performClick();
        AppTestSupport.waitFor("login", () -> AccountSystem.getInstance(login).isLogon());
    }

    private static String stored(String id) {
        // Returns the vote saved under the post id, or null while none is written.
        return new KvStorage(RuntimeEnvironment.getApplication(), "picture_like", new StorageStrategy()).get(id);
    }

    private static long count(View row, int id) {
        // A counter that is not a plain number throws NumberFormatException.
        return Long.parseLong(((TextView) row.findViewById(id)).getText().toString());
    }

    private static int icon(View row, int id) {
        // Gives the resource id that the ImageView's drawable was created from, as Robolectric
        // recorded it.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static MainActivity openPictureTab() {
        MainActivity main = AppTestSupport.launch();
        // More than one child means the labels have loaded, not just a placeholder.
        AppTestSupport.waitFor("tabs", () -> {
            RecyclerView tabs = main.findViewById(R.id.home_label_list_view);
            return tabs != null && tabs.getChildCount() > 1;
        });
        RecyclerView tabs = main.findViewById(R.id.home_label_list_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every label whose texts include 美图 is clicked.
            if (texts(tabs.getChildAt(i)).contains("美图")) {
                tabs.getChildAt(i).performClick();
            }
        }
        AppTestSupport.waitFor("posts", () -> {
            ScrollListView list = main.findViewById(R.id.picture_list_listview);
            // More than two rows means posts have arrived.
            return list != null && list.getRefreshableView().getCount() > 2;
        });
        // The home banner's timer (real time) starts a gallery fling that never ends while
        // Robolectric's clock stands still in idle(); home's window loses focus as when another
        // window opens over it, which stops the banner.
        main.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        return main;
    }

    static ListView list(Activity main) {
        return ((ScrollListView) main.findViewById(R.id.picture_list_listview)).getRefreshableView();
    }

    static View row(ListView lv, int position) {
        // With a null convert view the adapter builds a new view for the current data at that
        // position, not one of the list's on-screen children.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static ViewGroup grid(View row) {
        // The grid is the first child of the row's container layout.
        return (ViewGroup) ((ViewGroup) row.findViewById(R.id.picture_list_container_layout)).getChildAt(0);
    }

    private static int[] margins(View v) {
        // Throws ClassCastException if the view's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        return new int[]{lp.leftMargin, lp.topMargin};
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        AppTestSupport.texts(v, out);
        return out;
    }
}
