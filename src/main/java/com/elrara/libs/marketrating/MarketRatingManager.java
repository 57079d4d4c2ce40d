package com.elrara.libs.marketrating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrabex.libs.common.util.SwitchLogger;

/**
 * Opens an app's page in the phone's app market.
 */
public class MarketRatingManager {

    private static final String TAG = "MarketRatingManager";

    /** Opens this app's own market page. */
    public static void startMarket(Context context) {
        startMarket(context, context.getPackageName());
    }

    public static void startMarket(Context context, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the market screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SwitchLogger.e(TAG, "no market app for " + pkgName);
        }
    }
}
