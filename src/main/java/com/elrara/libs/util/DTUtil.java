package com.elrara.libs.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obrabex.libs.common.util.ActivityUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.Calendar;

public class DTUtil {

    /** Manifest meta-data that holds the channel the app was released through. */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    public static String getVersionName(Context context) {
        return ActivityUtil.getCurrentVersionName(context);
    }

    /**
     * The install channel from the application's UMENG_CHANNEL meta-data, or "" when it has none.
     * aapt stores an all-digit value as a number, so the value is read whatever its type.
     */
    public static String getInstallChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                return String.valueOf(info.metaData.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SwitchLogger.e(e);
        }
        return "";
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Counts midnights crossed in the default time zone, e.g. 23:59 to 00:01 the next day gives 1.
     * An end before the start gives a negative count.
     */
    public static int getDaysBetween(long startTimeMillinSecond, long endTimeMillinSecond) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimeMillinSecond);
        setCalendarToMidnight(startCalendar);
        
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimeMillinSecond);
        setCalendarToMidnight(endCalendar);

        // Dividing by 1000 drops the milliseconds, which setCalendarToMidnight leaves set.
        long startTimeSecond = startCalendar.getTimeInMillis() / 1000;
        long endTimeSecond = endCalendar.getTimeInMillis() / 1000;

        // Rounded, so a 23 or 25 hour day (daylight saving) still counts as one.
        long interval = Math.round((endTimeSecond - startTimeSecond) / (24 * 60 * 60.0));
        return (int) interval;
    }
    
    private static void setCalendarToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
    }
}
