/*
 * Maps a SharePlatform to a ShareStrategy whose share call hands the activity, content and
 * listener to that platform's logic. WEIXIN and CIRCLE get WeixinShareLogic and CircleShareLogic,
 * with a new logic object made on each share call. Every other platform, GENERIC included, gets a
 * strategy that only calls listener.onShareFail.
 */
package com.elrara.libs.share.strategy;

import android.app.Activity;

import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.content.BaseShareContent;
import com.elrara.libs.share.logic.CircleShareLogic;
import com.elrara.libs.share.logic.WeixinShareLogic;
import com.elrara.libs.share.platform.SharePlatform;

/**
 * Picks the share logic of a platform. A platform with no share logic reports a failure.
 */
public class ShareStrategyFactory {

    /**
     * Obtained through getShareStrategy; the caller then calls share with the content to send.
     */
    public interface ShareStrategy {
        void share(Activity activity, BaseShareContent content, ShareController.SnsShareListener listener);
    }

    public static ShareStrategy getShareStrategy(final SharePlatform platform) {
        // A null platform makes this switch throw NullPointerException.
        switch (platform) {
            case WEIXIN:
                return new ShareStrategy() {
                    @Override
                    public void share(Activity activity, BaseShareContent content, ShareController.SnsShareListener listener) {
                        new WeixinShareLogic().shareToWeixin(activity, content, listener);
                    }
                };
            case CIRCLE:
                return new ShareStrategy() {
                    @Override
                    public void share(Activity activity, BaseShareContent content, ShareController.SnsShareListener listener) {
                        new CircleShareLogic().shareToCircle(activity, content, listener);
                    }
                };
            default:
                return new ShareStrategy() {
                    @Override
                    public void share(Activity activity, BaseShareContent content, ShareController.SnsShareListener listener) {
                        // platform is captured from the final parameter; the failure is reported
                        // at once, inside the share call.
                        listener.onShareFail(platform);
                    }
                };
        }
    }
}
