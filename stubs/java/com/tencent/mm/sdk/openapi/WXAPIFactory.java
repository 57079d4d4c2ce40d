// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a plain stand-in of the WeChat sign-in and
// share service. The api registers any app id, reports WeChat as installed, and keeps the last
// request sent in lastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.d("WXAPI", "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "sendReq " + req.getClass().getName() + " transaction=" + req.transaction);
                lastReq = req;
                return true;
            }
        };
    }
}
