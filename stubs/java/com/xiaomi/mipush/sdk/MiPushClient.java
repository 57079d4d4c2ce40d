// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): registerPush keeps the app id and key
// and answers with a register result sent to the app's receiver for
// PushMessageReceiver.ACTION_RECEIVE_MESSAGE; aliases and topics are kept in SharedPreferences
// and listed back.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the Xiaomi SDK, nothing reaches Xiaomi's servers. registerPush answers at once with a
 * register result of code 0. Aliases and topics live only in local SharedPreferences, each
 * category argument is ignored, and alias or topic changes send no command result.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS_NAME = "mipush_client";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TOPIC = "topic";

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString("app_id", appId).putString("app_key", appKey).apply();
        sendToReceivers(context, new MiPushCommandMessage(COMMAND_REGISTER, 0));
    }

    public static void setAlias(Context context, String alias, String category) {
        edit(context, KEY_ALIAS, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        edit(context, KEY_ALIAS, alias, false);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_ALIAS, new HashSet<String>()));
    }

    public static void subscribe(Context context, String topic, String category) {
        edit(context, KEY_TOPIC, topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        edit(context, KEY_TOPIC, topic, false);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_TOPIC, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void edit(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
    }

    private static void sendToReceivers(Context context, Serializable message) {
        Intent query = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
            Intent intent = new Intent(query).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
            context.sendBroadcast(intent);
        }
    }
}
