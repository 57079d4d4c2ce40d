/*
 * Holds app-wide constants: the app id, the ad-platform ids and keys, and the device type code.
 */
package com.obrabex.apps.beautyAssistant.config;

public class AppConfig {
    public static final String APP_ID = "1003"; //美妆助手appid：1003

    // 以下为dsp广告配置
    public static final String DSP_APPID = "YOUR_DSP_APPID";
    public static final String DSP_APPKEY = "YOUR_DSP_APPKEY";

    public static final String DSP_AD_GDT_APP_ID = "YOUR_GDT_APP_ID";
    public static final String DSP_AD_GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static final String DSP_AD_GDT_NATIVE_AD_ID = "YOUR_GDT_NATIVE_AD_ID";

    /**
     * H5Config puts this value and APP_ID into the app wall query string.
     */
    public static final String DEVICE_TYPE = "1"; //app业务侧定义的设备类型(1表示android设备)
}
