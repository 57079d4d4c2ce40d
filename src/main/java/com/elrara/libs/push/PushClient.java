/*
 * Stores the app's jump activity class, notification icon and optional type whitelist in
 * package-level static fields that PushJumpService, PushUtil and PushMsgFilter read later, then
 * starts the push SDKs. Mi push is always initialized, XG push only on non-MIUI devices.
 */
package com.elrara.libs.push;

import android.content.Context;

import com.elrara.libs.util.DevicePlatformInfo;

/**
 * description: push client<br>
 */
public class PushClient {
    static Class<? extends PushJumpHandleActivity> pushJumpHandleClass;
    static int pushIcon;
    static PushWhiteList pushWhiteList;

    public static void init(Context context, Class<? extends PushJumpHandleActivity> jumpHandleClass, int icon, PushWhiteList ls) {

        pushJumpHandleClass = jumpHandleClass;
        pushIcon = icon;
        pushWhiteList = ls;

        //mi push sdk init
        MiPushSdk.init(context);
        
        if(DevicePlatformInfo.getInstance().isMIUI(context)) {
            return;
        }
        
        //xg push sdk init
        XgPushSdk.init(context);
    }

    public static void init(Context context, Class<? extends PushJumpHandleActivity> jumpHandleClass, int icon) {
        init(context, jumpHandleClass, icon, null);
    }
}
