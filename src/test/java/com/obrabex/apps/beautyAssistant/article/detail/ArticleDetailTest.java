/*
 * Drives the article detail screen under Robolectric from start to end. It covers opening an
 * article from the home list, fetching its collect status once a page load ends, collecting and
 * uncollecting after a login, the error view and back handling, and the calls the page's script
 * makes into the Android bridge. Every test reaches a detail screen through openFirstArticle().
 * That method hands the started screen to loaded(), which plays the WebView client's start and
 * finish callbacks itself and waits for the server's status request before returning. The hook
 * below clears windows and the account around each test, so each test starts logged out.
 */
package com.obrabex.apps.beautyAssistant.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.ServerLog;
import com.obrabex.apps.beautyAssistant.browser.photo.PhotoBrowserDialog;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Runs both before and after each test. The first test relies on starting logged out, since
     * its first collect tap has to lead to the login screen.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
        AccountTestSupport.reset();
    }

    /**
     * Set by openFirstArticle(). The first test reopens detailIntent to start fresh detail screens
     * on the same article and to read back the url extra the list passed.
     */
    private MainActivity main;
    private Intent detailIntent;

    /** The home list's first article row, tapped; the detail it starts, with its page loaded. */
    private ArticleDetailActivity openFirstArticle() {
        main = AppTestSupport.launch();
        // The list counts as ready when its wrapped ListView holds more than two rows. The null
        // check covers the fragment's view not being found yet.
        AppTestSupport.waitFor("articles", () -> {
            ScrollListView list = main.findViewById(R.id.fragment_article_list_listview);
            return list != null && list.getRefreshableView().getCount() > 2;
        });
        ListView lv = ((ScrollListView) main.findViewById(R.id.fragment_article_list_listview)).getRefreshableView();
        // Row 0 may be a banner rather than an article. When its item class is BannerItemEntity
        // the first article is row 1, otherwise row 0. For example, a list of banner, article,
        // article taps row 1.
        int row = lv.getItemAtPosition(0).getClass().getSimpleName().equals("BannerItemEntity") ? 1 : 0;
        // The adapter's own view for the row is passed so the click goes through the list's item
        // listener as a tap would. The row number serves as both position and id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        detailIntent = shadowOf(main).getNextStartedActivity();
        return loaded(AppTestSupport.start(detailIntent));
    }

    /** The page's load ends as the WebView would report it (Robolectric loads no page). */
    private static ArticleDetailActivity loaded(ArticleDetailActivity detail) {
        WebView web = detail.findViewById(R.id.article_detail_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The collect button is hidden first so the wait below passes only after the status reply
        // has made it visible again, not because it was already visible.
        detail.findViewById(R.id.article_detail_collect_imagebtn).setVisibility(View.GONE);
        // Taking the mark before the callbacks limits the log wait to requests sent after this
        // point.
        long mark = ServerLog.mark();
        // Start then finish, in the order a WebView reports them, on the url last loaded into it.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The finished load is what sends the article status request; the log line shows the
        // server received it.
        ServerLog.waitFor(mark, "article_status_get.json ");
        AppTestSupport.waitFor("article status", () -> detail.findViewById(R.id.article_detail_collect_imagebtn).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static int icon(ArticleDetailActivity detail) {
        ImageButton collect = detail.findViewById(R.id.article_detail_collect_imagebtn);
        // Compares by the resource id the drawable was created from, so assertions can name
        // R.drawable values directly.
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }

    /** Logs in on the app's login screen with the SMS code the server sends to a fresh phone. */
    private static void logIn(LoginActivity login) {
        String phone = AccountTestSupport.freshPhone();
        // The mark is taken before the verify tap, so only the SMS sent for this request can match
        // below.
        long mark = ServerLog.mark();
        ((EditText) login.findViewById(com.elrara.libs.R.id.dt_login_phone_edt)).setText(phone);
        login.findViewById(com.elrara.libs.R.id.dt_login_verify_btn).performClick();
        // The pattern's group captures the digits of the code sent to this phone, and that value
        // is typed into the verify field.
        String code = ServerLog.waitFor(mark, "SMS to " + phone + ": your code is (\\d+)");
        ((EditText) login.findViewById(com.elrara.libs.R.id.dt_login_verify_edt)).setText(code);
        login.findViewById(com.elrara.libs.R.id.dt_login_submit_btn).performClick();
        // Login is treated as done only when the account system reports a logon, not when the
        // submit click returns.
        AppTestSupport.waitFor("login", () -> AccountSystem.getInstance(login).isLogon());
    }

    @Test
    public void statusSetsButtonsCollectNeedsLoginAndBackWalksThePageHistory() {
        ArticleDetailActivity detail = openFirstArticle();
        WebView web = detail.findViewById(R.id.article_detail_webview);
        // The WebView loads exactly the url the list passed as the url extra.
        assertEquals(detailIntent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.article_detail_share_imagebtn).getVisibility());
        // While logged out, the status leaves the plain collect icon showing.
        assertEquals(R.drawable.icon_title_bar_collect, icon(detail));

        // Collecting while logged out starts the login screen instead of collecting.
        detail.findViewById(R.id.article_detail_collect_imagebtn).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(AppTestSupport.start(login));

        // This is the same detail instance after login, so this tap collects, as the toast and the
        // switch to the cancel-collect icon show.
        detail.findViewById(R.id.article_detail_collect_imagebtn).performClick();
        AppTestSupport.waitFor("collected", () -> "添加到我的收藏啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_title_bar_cancel_collect, icon(detail));
        // The account's collection is on the server: the article opened again shows it collected.
        ArticleDetailActivity again = loaded(AppTestSupport.start(detailIntent));
        // The icon is read inside a wait because loaded() only waits for the button to become
        // visible, not for the icon to change.
        AppTestSupport.waitFor("status", () -> icon(again) == R.drawable.icon_title_bar_cancel_collect);
        again.findViewById(R.id.article_detail_collect_imagebtn).performClick();
        AppTestSupport.waitFor("uncollected", () -> "已经取消收藏啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_title_bar_collect, icon(again));
        // A third screen checks that the uncollect reached the server, leaving the account's
        // collection as it was before the test.
        ArticleDetailActivity third = loaded(AppTestSupport.start(detailIntent));
        assertEquals(R.drawable.icon_title_bar_collect, icon(third));

        // a failed page shows the error; the next page that loads shows its content again
        String page = detailIntent.getStringExtra("url");
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        // An error reported between start and finish marks the load as failed, which hides the
        // content scroll view. Calling loaded() again on the same detail replays a clean load, and
        // the content shows again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", page);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, detail.findViewById(R.id.article_detail_content_scrollview).getVisibility());
        assertEquals(View.VISIBLE, loaded(detail).findViewById(R.id.article_detail_content_scrollview).getVisibility());

        // Two history entries give the WebView one page to go back to.
        shadowOf(web).pushEntryToHistory(detailIntent.getStringExtra("url"));
        shadowOf(web).pushEntryToHistory("http://app.example/article.html?id=1002");
        // The first back tap goes back in the page history instead of closing. With one entry
        // left, the second tap finishes the activity.
        detail.findViewById(R.id.article_detail_back_layout).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.article_detail_back_layout).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pageScriptSharesViewsPicturesOpensArticlesAndLinks() {
        ArticleDetailActivity detail = openFirstArticle();
        WebView web = detail.findViewById(R.id.article_detail_webview);
        // The object registered under the name Android is the bridge the page's script calls. The
        // test calls its methods directly, each with JSON and a callback number.
        ArticleDetailJSInterface android = (ArticleDetailJSInterface) shadowOf(web).getJavascriptInterface("Android");

        // The share button only asks the page's script for the share data, which then comes back
        // through Share().
        detail.findViewById(R.id.article_detail_share_imagebtn).performClick();
        assertEquals("javascript:WebviewBridge.share()", shadowOf(web).getLastLoadedUrl());
        android.Share("{\"title\":\"敷面膜的五个常见误区\",\"desc\":\"面膜\",\"link\":\"/article.html?id=1001\","
                + "\"image\":\"http://app.example/img/a1001_640x426.jpg\"}", 0);
        AppTestSupport.waitFor("share board", () -> {
            PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return board != null && board.isShowing();
        });
        // The first board is dismissed so the next wait only sees the board opened by the second
        // Share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        android.Share("{\"title\":\"t\",\"desc\":\"d\",\"link\":\"https://app.example/article.html?id=1001\",\"image\":\"http://app.example/img/a1001_640x426.jpg\"}", 0);
        AppTestSupport.waitFor("second board", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.elrara.libs.R.id.popwindow_share_gridview);
        // lastReq is cleared so the wait passes only on a request this click sends. Grid item 1 is
        // the second of the board's three platforms.
        WXAPIFactory.lastReq = null;
        grid.getAdapter().getView(1, null, grid).performClick();
        AppTestSupport.waitFor("WeChat request", () -> WXAPIFactory.lastReq != null);
        assertEquals("https://app.example/article.html?id=1001",
                ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl);
        // Drains any activity the share started, so the later waits on peekNextStartedActivity see
        // only what OpenArticle and OpenLink start.
        shadowOf(detail).getNextStartedActivity();

        // index 1 asks for the second of the two pictures to be shown first.
        android.ViewPictures("{\"images\":[\"http://app.example/img/a1004_1_300x300.jpg\","
                + "\"http://app.example/img/a1004_2_300x300.jpg\"],\"index\":1}", 0);
        AppTestSupport.waitFor("photo browser", () -> ShadowDialog.getLatestDialog() instanceof PhotoBrowserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // OpenArticle starts another detail screen that carries the JSON's id and url as extras.
        android.OpenArticle("{\"url\":\"http://app.example/article.html?id=1002\",\"id\":\"1002\"}", 0);
        AppTestSupport.waitFor("article opened", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", article.getStringExtra("id"));
        assertEquals("http://app.example/article.html?id=1002", article.getStringExtra("url"));

        android.OpenLink("{\"url\":\"ba://article_detail?url=http%3A%2F%2Fapp.example%2Farticle.html%3Fid%3D1003&id=1003\"}", 0);
        AppTestSupport.waitFor("link opened", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("1003", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        // a link inside the page stays in it on the article's site; one elsewhere opens in the browser
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/article.html?id=1002"));
        // Returning true means the WebView does not load the url itself; the activity instead
        // starts an intent whose data is that url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/"));
        assertEquals("http://example.org/", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
