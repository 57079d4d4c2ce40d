// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): registerPush makes the device
// token once, keeps it with the account, and answers with a register result sent to the app's
// receiver for XGPushBaseReceiver.ACTION_PUSH_MESSAGE.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).apply();

        Intent query = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            Intent intent = new Intent(query).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
            intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushRegisterResult(token, account));
            context.sendBroadcast(intent);
        }
    }
}
