/*
 * Receives WeChat's callback intent, has the WeChat SDK decode it, and reports the share's outcome
 * to ShareController. The target platform is chosen from the transaction prefix that
 * PlatformTencent.shareToWx set when sending. Requests from WeChat are ignored, and the activity
 * finishes as soon as the intent is handled.
 */
package com.obrabex.apps.beautyAssistant.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.cfg.PlatformCfg;
import com.elrara.libs.share.platform.SharePlatform;
import com.obrabex.libs.platform.tencent.PlatformTencent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity, by this name, with its answer to a share. The answer goes to
 * ShareController for the platform named by the request's transaction: Moments or a friend.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decodes the intent and passes the request or response to this activity's
        // onReq or onResp.
        WXAPIFactory.createWXAPI(this, PlatformCfg.WX_APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The transaction is the prefix plus a timestamp, so startsWith("circle") means Moments; a
        // null or other transaction falls back to a friend chat (WEIXIN).
        boolean toCircle = resp.transaction != null && resp.transaction.startsWith(PlatformTencent.TRANSACTION_CIRCLE);
        SharePlatform platform = toCircle ? SharePlatform.CIRCLE : SharePlatform.WEIXIN;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareController.shareSucc(platform);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareController.shareCancel(platform);
                break;
            // Every code other than success or user cancel, such as a denied or failed send, is
            // reported as a failure.
            default:
                ShareController.shareFail(platform);
                break;
        }
    }
}
