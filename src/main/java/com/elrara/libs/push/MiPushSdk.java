package com.elrara.libs.push;

import android.content.Context;

import com.elrara.libs.R;
import com.obrabex.libs.common.util.SwitchLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Registers with Mi push using the app's mi_app_id and mi_app_key strings. The register result
 * comes back to MiPushReceiver.
 */
public class MiPushSdk {

    private static final String TAG = "MiPushSdk";

    public static void init(Context context) {
        SwitchLogger.d(TAG, "MiPushSdk.init()");

        MiPushClient.registerPush(context, context.getString(R.string.mi_app_id), context.getString(R.string.mi_app_key));
    }
}
