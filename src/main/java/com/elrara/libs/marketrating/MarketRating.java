/*
 * Decides when to ask the user to rate the app and shows MarketRatingDialog. Shared preferences
 * hold a once-shown flag and a call counter. The counter version of the prompt also stays silent
 * on app versions listed by UpgradeModel. Opening the app store page is passed on to
 * MarketRatingManager.
 */
package com.elrara.libs.marketrating;

import android.app.Activity;
import android.content.Context;

import com.elrara.libs.R;
import com.elrara.libs.sharedpreference.SharedPrefConstant;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.elrara.libs.upgrade.UpgradeModel;
import com.obrabex.libs.common.util.ActivityUtil;

public class MarketRating {
    /**
     * Each call while the counter is below count adds one and stores it. The dialog appears when
     * the stored value equals count - 1. Example with count 5: calls one to four store 1 to 4, and
     * the fourth call shows the dialog. Because showing the dialog sets the flag, later calls
     * return false.
     */
    public static boolean showMarketRatingDialog(Activity activity, int count, String tips) {
        boolean shown = false;
        boolean isShow = SharedPrefInstanceUtil.getInstance(activity).getBoolean(SharedPrefConstant.KEY_MARKET_RATING_ISSHOW, false);
        if (!isShow) {
            if (isShow(activity)) {
                int lastCnt = SharedPrefInstanceUtil.getInstance(activity).getInt(SharedPrefConstant.KEY_MARKET_RATING_COUNT, 0);
                if(lastCnt < count){
                    lastCnt ++;
                    SharedPrefInstanceUtil.getInstance(activity).put(SharedPrefConstant.KEY_MARKET_RATING_COUNT, lastCnt);
                    if(lastCnt == count - 1){
                        shown = showMarketRatingDialog(activity, tips);
                    }
                }
            }
        }

        return shown;
    }
    public static boolean showMarketRatingDialog(Activity activity, int count) {
        return showMarketRatingDialog(activity, count, activity.getResources().getString(R.string.market_rating_tips));
    }

    /**
     * True unless the current version name appears in the hide list.
     */
    public static boolean isShow(Activity activity) {
        return !UpgradeModel.getMarketRatingHideVersions(activity).contains(ActivityUtil.getCurrentVersionName(activity));
    }

    /**
     * Shows the dialog no matter what the flag or counter say, and always returns true.
     */
    public static boolean showMarketRatingDialog(Activity activity) {
        showMarketRatingDialog(activity, activity.getResources().getString(R.string.market_rating_tips));
        return true;
    }

    /**
     * Showing here also sets the stored flag, which stops the counter version from ever showing
     * the dialog again.
     */
    public static boolean showMarketRatingDialog(Activity activity, String tips) {
        new MarketRatingDialog(activity, tips).show();
        SharedPrefInstanceUtil.getInstance(activity).put(SharedPrefConstant.KEY_MARKET_RATING_ISSHOW, true);
        return true;
    }

    public static void startMarket(Context context){
        MarketRatingManager.startMarket(context);
    }

    public static void startMarket(Context context, String pkgName){
        MarketRatingManager.startMarket(context, pkgName);
    }
}
