package com.obrabex.libs.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class IdUtil {

    private static final String PREFS_NAME = "device_unique_id";
    private static final String KEY_ID = "id";

    /**
     * An id for this device that stays the same across calls and starts: made once (from
     * ANDROID_ID, or a random UUID when the system has none) and kept in a preferences file.
     */
    public static synchronized String getDeviceUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
