/*
 * Keeps in SharedPreferences the time of the last push or activation and turns it into a count of
 * days. Reading the count also saves the current time, so each read measures from the previous
 * one.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrara.libs.util.DTUtil;

public class PushActivateUserLogic {
    private static final String KEY_LAST_ACTIVATE_TIME = "push_activate_user_last_activate_time";
    private static final String NAME_SHARED_PREFERENCES = "push_activate_user";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveLastPushOrActivateTime(Context context, long lastActivateTime) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(KEY_LAST_ACTIVATE_TIME, lastActivateTime);
        // commit writes synchronously, so a read made right after sees the new time.
        editor.commit();
    }

    public interface GetDaysAfterLastActivationCallback {
        void onGetDays(int days);
    }

    /**
     * Calls back synchronously. With no saved time (0) it reports 0 days and saves nothing.
     * Otherwise it stores the current time and reports the days from the saved time to now, using
     * DTUtil.getDaysBetween.
     */
    public static void getDaysAfterLastActivation(final Context context, final GetDaysAfterLastActivationCallback callback) {
        SharedPreferences sp = getSharedPreferences(context);
        long lastActivateTime = sp.getLong(KEY_LAST_ACTIVATE_TIME, 0);
        if(0 == lastActivateTime) {
            callback.onGetDays(0);
        } else {
            long currentTime = System.currentTimeMillis();
            saveLastPushOrActivateTime(context, currentTime);
            int days = DTUtil.getDaysBetween(lastActivateTime, currentTime);
            callback.onGetDays(days);
        }
    }

}
