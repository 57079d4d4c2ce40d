/*
 * Starts XG push: enables its debug mode, registers with the device unique id that Mi push also
 * uses as alias, turns on XGPro and logs the current token.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.tencent.android.tpush.XGPro;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.obrabex.libs.common.util.IdUtil;
import com.obrabex.libs.common.util.SwitchLogger;

public class XgPushSdk {

    private static final String TAG = "XgPushSdk";

    public static void init(Context context) {
        SwitchLogger.d(TAG, "XgPushSdk.init()");

        XGPushConfig.enableDebug(context, true);
        XGPushManager.registerPush(context, IdUtil.getDeviceUniqueId(context));
        XGPro.enableXGPro(context.getApplicationContext(), true);

        SwitchLogger.e(TAG, "XG Push token = " + XGPushConfig.getToken(context));
    }
}
