// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): a plain stand-in, ads are not rebuilt.
// Setup and init only record the settings they are given.
package com.elrara.dsp.dtdsp;

import android.content.Context;

public class DspAdConfigCenter {

    static String dtAppId;
    static String dtAppKey;
    static String gdtAppId;
    static String[] gdtPlacementIds;
    static Context appContext;
    static boolean[] initFlags;

    public static void setupDt(String appId, String appKey) {
        dtAppId = appId;
        dtAppKey = appKey;
    }

    public static void setupGdt(String appId, String placementId1, String placementId2) {
        gdtAppId = appId;
        gdtPlacementIds = new String[] {placementId1, placementId2};
    }

    public static void init(Context context, boolean flag1, boolean flag2) {
        appContext = context;
        initFlags = new boolean[] {flag1, flag2};
    }
}
