/*
 * Tests the share library under Robolectric. WeixinShareLogic and CircleShareLogic each build a
 * SendMessageToWX.Req, which the test reads back from WXAPIFactory.lastReq. The second test drives
 * ShareController through its share board: it taps grid positions with click and waits for the
 * request with shareTo. A ShareListener records every callback as text, so the order of clicks and
 * failures can be compared as one string.
 */
package com.elrara.libs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.elrara.libs.R;
import com.elrara.libs.share.content.BaseShareContent;
import com.elrara.libs.share.logic.CircleShareLogic;
import com.elrara.libs.share.logic.WeixinShareLogic;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.AccountTestSupport;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Before
    public void cleanState() {
        AccountTestSupport.reset();
    }

    @Test
    public void weixinCutsTitleAndTextAndShrinksTheThumbnail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 60-character title and 200-character text, both past the limits checked below.
        BaseShareContent long1 = content(SharePlatform.GENERIC, repeat("题", 60), repeat("文", 200));
        long1.setImg(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        new WeixinShareLogic().shareToWeixin(activity, long1, null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(repeat("题", 50) + "...", req.message.title);
        assertEquals(repeat("文", 150), req.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The webpage URL is the content's link, which is the last constructor argument in
        // content.
        assertEquals("http://app.example/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The 600x300 picture is shrunk to a 120x60 thumbnail, keeping its 2:1 shape.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
        assertEquals(60, thumb.getHeight());
        // exactly 50 and 150 stay whole; Moments goes to the timeline
        BaseShareContent fit = content(SharePlatform.GENERIC, repeat("题", 50), repeat("文", 150));
        fit.setImg(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        new CircleShareLogic().shareToCircle(activity, fit, null);
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(repeat("题", 50), req.message.title);
        assertEquals(150, req.message.description.length());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(100, thumb.getWidth());
    }

    @Test
    public void aPlatformGetsItsOwnContentElseTheGenericElseTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ShareController controller = controller(activity, heard);
        controller.setShareContent(content(SharePlatform.CIRCLE, "own", "own text"));
        controller.setShareContent(content(SharePlatform.GENERIC, "generic", "generic text"));
        // Position 0 uses the CIRCLE content set for it. Position 1 has no content of its own and
        // falls back to the GENERIC content.
        assertEquals("own", shareTo(controller, 0).message.title);
        assertEquals("generic", shareTo(controller, 1).message.title);
        // QQ has no share logic in the tree: the listener hears the click, then the failure
        WXAPIFactory.lastReq = null;
        controller.showShareBoard();
        click(2);
        assertNull(WXAPIFactory.lastReq);
        // The list has accumulated over all three taps, including the two made through shareTo.
        assertEquals("[click 朋友圈, click 微信好友, click QQ好友, fail QQ好友]", heard.toString());

        // no content: the app's default, which needs the icon saved from the upgrade config
        heard.clear();
        ShareController bare = controller(activity, heard);
        bare.showShareBoard();
        click(1);
        // Without a saved icon, the default content gives only a failure, with no click heard.
        assertEquals("[fail 微信好友]", heard.toString());
        // Once an icon URL is saved under "app_icon", the default content is built from the app's
        // name and its download page.
        SharedPrefInstanceUtil.getInstance(activity).put("app_icon", "http://static.example/s1/icon.png");
        SendMessageToWX.Req req = shareTo(bare, 1);
        assertEquals(activity.getString(R.string.app_name), req.message.title);
        assertEquals("http://app.example/download.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    private static ShareController controller(Activity activity, final List<String> heard) {
        ShareController controller = new ShareController(activity, "");
        // Records each callback as "verb platformName", so the assertions check the exact order of
        // events.
        controller.setShareListener(new ShareListener() {
            @Override
            public void onShareClick(SharePlatform platform) {
                heard.add("click " + platform.getPlatformName());
            }

            @Override
            public void onShareSucc(SharePlatform platform) {
                heard.add("succ " + platform.getPlatformName());
            }

            @Override
            public void onShareFail(SharePlatform platform) {
                heard.add("fail " + platform.getPlatformName());
            }

            @Override
            public void onShareCancel(SharePlatform platform) {
                heard.add("cancel " + platform.getPlatformName());
            }
        });
        return controller;
    }

    /** Shows the board, taps the platform at position and waits for the picture to load. */
    private static SendMessageToWX.Req shareTo(ShareController controller, int position) {
        // Cleared so the loop waits for this tap's request, not one left from an earlier share.
        WXAPIFactory.lastReq = null;
        controller.showShareBoard();
        click(position);
        // Gives up after 10 seconds. In that case the method returns null and the caller's field
        // access fails.
        long end = System.currentTimeMillis() + 10000;
        while (WXAPIFactory.lastReq == null && System.currentTimeMillis() < end) {
            // Runs the work posted to the main looper, such as the loaded picture's callback, then
            // yields to let background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return (SendMessageToWX.Req) WXAPIFactory.lastReq;
    }

    private static void click(int position) {
        // Reads the newest popup window, so showShareBoard must be called before click.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwindow_share_gridview);
        // Builds a fresh item view for the position through the adapter and clicks it. Idling the
        // looper afterwards runs whatever the click posted.
        grid.getAdapter().getView(position, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseShareContent content(SharePlatform platform, String title, String text) {
        // Only the platform, title and text vary. The picture URL and the link are the same for
        // every content.
        return new BaseShareContent(platform, title, text, "http://app.example/img/p2001_800x600.jpg", "http://app.example/share");
    }

    /**
     * Returns n copies of s, or an empty string when n is 0.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
