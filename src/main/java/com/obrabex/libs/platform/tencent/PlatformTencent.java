/*
 * Builds and sends a WeChat web-page share. shareToWx registers the app id and wraps the page's
 * URL, title, description and optional JPEG thumbnail in a message. It then sends the message to a
 * friend chat or to Moments. The transaction string it sets comes back in WeChat's answer, where
 * WXEntryActivity reads its prefix to tell the two targets apart.
 */
package com.obrabex.libs.platform.tencent;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class PlatformTencent {

    /** How a share's transaction begins, so WeChat's answer tells Moments from a friend. */
    public static final String TRANSACTION_CIRCLE = "circle";
    public static final String TRANSACTION_FRIEND = "friend";

    /**
     * Sends a web page message (url, title, description, thumbnail) to a WeChat friend or to
     * Moments.
     */
    public static void shareToWx(Activity activity, WxShareParam param) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, param.getWxAppId(), true);
        api.registerApp(param.getWxAppId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = param.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = param.getTitle();
        msg.description = param.getContent();
        if (param.getThumb() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encoded at quality 85 without any resizing, so the size of thumbData follows
            // straight from the bitmap passed in.
            param.getThumb().compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix names the target, and the millisecond suffix gives each request its own
        // transaction, e.g. "friend" followed by the current time.
        req.transaction = (param.isToCircle() ? TRANSACTION_CIRCLE : TRANSACTION_FRIEND) + System.currentTimeMillis();
        req.message = msg;
        // Timeline is Moments and Session is a friend chat; this must agree with the prefix chosen
        // above.
        req.scene = param.isToCircle() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
