/*
 * Checks the generic web page screen: its title, url and cache modes, the loading and error views,
 * refresh and back, and each call a page can make through the Life bridge. open() starts the
 * screen as a caller would, through BrowserActivity.start with a relative path. Every assertion is
 * then made on the WebView found by its id. Page events are sent by calling the WebView client
 * directly. idle() runs posted work in bounded steps because the loading animation keeps posting
 * more.
 */
package com.obrabex.apps.beautyAssistant.browser.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrara.libs.h5.AllJavaScriptInterface;
import com.obrabex.apps.beautyAssistant.AppTestSupport;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.download.FinishedDownloads;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * Both tests read the latest dialog or toast, so windows are closed before and after each test
     * to keep one test's windows out of the next.
     */
    @Before
    @After
    public void closeWindows() {
        AppTestSupport.closeWindows();
    }

    /**
     * The full url expected after start(), which is the relative path placed under the tool
     * server's host.
     */
    private static final String PAGE = "http://tool.sample-host.example/appwall.html?appId=1003&deviceType=1";

    @Test
    public void pageShowsTitleLoadingPageErrorRetryRefreshAndBack() {
        BrowserActivity page = open();
        WebView web = page.findViewById(R.id.mine_privacy_content);
        assertEquals("应用推荐", ((TextView) page.findViewById(R.id.h5_title_txt)).getText().toString());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // A first visit with a network loads with the default cache mode and shows the loading
        // view until the page finishes.
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        assertTrue(loading(page));
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(loading(page));
        // the hidden loading view's dots stop
        TextView dots = page.findViewById(R.id.h5_loading_loading_anim_txt);
        String dotsShown = dots.getText().toString();
        // Advancing the paused clock 750 ms would change the dots' text if their animation kept
        // running after the loading view was hidden.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertEquals(dotsShown, dots.getText().toString());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Refresh reloads the WebView rather than loading the url again, and it switches the cache
        // mode to no-cache before the reload.
        page.findViewById(R.id.h5_title_btn_refresh).performClick();
        idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        assertTrue(loading(page));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A failed load is reported as an error followed by finish. The WebView is then hidden, a
        // toast names the connection error and the tips layout offers a retry.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", PAGE);
        client.onPageFinished(web, PAGE);
        assertEquals("连接服务器错误，请确保网络正常~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, web.getVisibility());
        View error = page.findViewById(R.id.h5_loading_tips_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("加载失败，点击屏幕重试", ((TextView) page.findViewById(R.id.h5_loading_tips_txt)).getText().toString());
        // Tapping the error view retries with another reload, bringing the count to 2.
        error.performClick();
        idle();
        assertEquals(2, shadowOf(web).getReloadInvocations());
        assertTrue(loading(page));

        page.findViewById(R.id.h5_title_btn_back).performClick();
        assertTrue(page.isFinishing());

        // Offline (another visit) the page is taken from the cache where it can be.
        AppTestSupport.closeWindows();
        // Setting the active network info to null is what makes the next visit count as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        WebView offline = open().findViewById(R.id.mine_privacy_content);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, offline.getSettings().getCacheMode());
    }

    @Test
    public void lifeBridgeAnswersThePage() throws Exception {
        BrowserActivity page = open();
        WebView web = page.findViewById(R.id.mine_privacy_content);
        // Each bridge call takes JSON and a callback number. Answers come back as a load of
        // javascript:NativeBridge.returnFromNative with that number, so each call here uses a new
        // number.
        AllJavaScriptInterface life = (AllJavaScriptInterface) shadowOf(web).getJavascriptInterface("Life");

        life.MakeToast("{\"msg\":\"你好\"}", 1);
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        life.HintDialog("{\"content\":\"确定吗\"}", 2);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("javascript:NativeBridge.returnFromNative(2,{\"affirm\":\"true\"})", shadowOf(web).getLastLoadedUrl());

        life.ShowActionSheet("{\"title\":\"分享到\",\"options\":[\"微信\",\"QQ\"]}", 3);
        // clickOnItem(1) picks the second option, which is reported as index 1 in string form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals("javascript:NativeBridge.returnFromNative(3,{\"index\":\"1\"})", shadowOf(web).getLastLoadedUrl());

        life.ShowDatePickerDialog("{}", 4);
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January. The expected answer is midnight
        // 2024-01-15 in the default time zone, parsed to milliseconds and divided by 1000 to give
        // seconds.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        long time = new SimpleDateFormat("yyyy-MM-dd").parse("2024-01-15").getTime() / 1000;
        assertEquals("javascript:NativeBridge.returnFromNative(4,{\"time\":\"" + time + "\"})", shadowOf(web).getLastLoadedUrl());

        // The first ToggleLoading shows a progress dialog, and the second call hides that same
        // dialog.
        life.ToggleLoading("{}", 5);
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        life.ToggleLoading("{}", 6);
        idle();
        assertFalse(progress.isShowing());

        life.HideRefresh("{}", 7);
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.h5_title_btn_refresh).getVisibility());

        life.Download("{\"url\":\"http://app.example/download/calendar.apk\",\"title\":\"美妆日历\",\"desc\":\"日历\"}", 8);
        idle();
        // FinishedDownloads finds the request queued with the system DownloadManager by its url,
        // so the title the page passed can be checked.
        assertEquals("美妆日历", shadowOf(FinishedDownloads.request("http://app.example/download/calendar.apk")).getTitle().toString());

        // The page takes over back, then hands it back.
        life.ControleBack("{\"isControle\":true}", 9);
        // While the page controls back, the back button asks the page's script to handle it and
        // the activity stays open.
        idle();
        page.findViewById(R.id.h5_title_btn_back).performClick();
        assertEquals("javascript:App.TriggerBack()", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        life.ControleBack("{\"isControle\":false}", 10);
        idle();
        page.findViewById(R.id.h5_title_btn_back).performClick();
        assertTrue(page.isFinishing());

        AppTestSupport.closeWindows();
        // A new screen is opened because the first one is finishing. GoBack from its page finishes
        // it as the back button would.
        BrowserActivity other = open();
        ((AllJavaScriptInterface) shadowOf((WebView) other.findViewById(R.id.mine_privacy_content)).getJavascriptInterface("Life"))
                .GoBack("{}", 11);
        idle();
        assertTrue(other.isFinishing());
    }

    /**
     * The web page as the Mine page's app wall opens it: a relative url on the tool server. Its
     * loading dots animate for ever, which the paused clock would replay without end in idle().
     */
    private static BrowserActivity open() {
        // A plain activity calls start(), and the intent it tried to start is built into the
        // screen. Going through postCreate and resume brings it to a resumed state.
        Activity from = Robolectric.setupActivity(Activity.class);
        BrowserActivity.start(from, "应用推荐", "/appwall.html?appId=1003&deviceType=1");
        return Robolectric.buildActivity(BrowserActivity.class, shadowOf(from).getNextStartedActivity())
                .create().start().postCreate(null).resume().get();
    }

    /**
     * Loading means both the tips container and its loading layout are visible. In the error state
     * the container shows the tips layout instead.
     */
    private static boolean loading(Activity page) {
        return page.findViewById(R.id.h5_layout_tips).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.h5_loading_loading_layout).getVisibility() == View.VISIBLE;
    }

    /**
     * Runs queued main-looper tasks one at a time until the looper is idle, at most 200 of them.
     * The dots animation posts itself again on each run, so waiting for an empty queue alone might
     * never end.
     */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }
}
