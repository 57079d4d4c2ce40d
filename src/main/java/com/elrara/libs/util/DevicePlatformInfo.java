package com.elrara.libs.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What kind of system the device runs.
 */
public class DevicePlatformInfo {

    /** Xiaomi's service framework, which every MIUI system has and which hosts Mi push. */
    private static final String MIUI_SERVICE_PACKAGE = "com.xiaomi.xmsf";

    private static DevicePlatformInfo _instance;

    private DevicePlatformInfo() {
    }

    public static synchronized DevicePlatformInfo getInstance() {
        if (_instance == null) {
            _instance = new DevicePlatformInfo();
        }
        return _instance;
    }

    /**
     * True on a MIUI system, told by Xiaomi's service framework package being installed.
     */
    public boolean isMIUI(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MIUI_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
