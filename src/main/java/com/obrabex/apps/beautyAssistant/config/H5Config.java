/*
 * Builds the addresses of in-app web pages, mostly by prefixing ServerCfg.HOST.
 */
package com.obrabex.apps.beautyAssistant.config;

/**
 * H5_SHARE_PIC is a format pattern whose single %s takes the share id. H5_APP_WALL is already
 * formatted when this class loads.
 */
public class H5Config {
    // 分享图片地址  首页
    public static final String H5_SHARE_PIC = ServerCfg.HOST + "/share_pic.html?id=%s";
    // app大墙
    public static final String H5_APP_WALL = String.format("/appwall.html?appId=%s&deviceType=%s", AppConfig.APP_ID, AppConfig.DEVICE_TYPE);
    // 下载app指引
    public static final String H5_DOWNLOAD_APP = ServerCfg.HOST + "/download.html";
}
