package com.obrabex.libs.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class ActivityUtil {

    /**
     * Hides the soft keyboard of the view that has focus in activity.
     */
    public static void hideInputPanel(Activity activity) {
        new SoftInputBusiness(activity).hideSoftInput(activity);
    }

    /**
     * The versionName of this app's package, or "" when it cannot be read.
     */
    public static String getCurrentVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SwitchLogger.e(e);
            return "";
        }
    }
}
