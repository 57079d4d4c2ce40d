/*
 * Records, per guide key, whether a guide was shown, as a boolean in SharedPrefInstanceUtil's
 * preferences. A key that was never set reads as false.
 */
package com.obrabex.apps.beautyAssistant.guide;

import android.content.Context;

import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;

class GuideModel {
    public static void setHasShowGuide(Context context, String key, boolean isShow) {
        SharedPrefInstanceUtil.getInstance(context).put(key, isShow);
    }

    public static boolean hasShow(Context context, String key){
        return SharedPrefInstanceUtil.getInstance(context).getBoolean(key, false);
    }
}
