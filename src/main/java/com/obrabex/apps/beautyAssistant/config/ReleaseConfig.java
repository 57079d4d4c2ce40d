/*
 * Groups the settings to check before release: LOG_OPEN follows DEBUG, and CURR_ENV picks the
 * server host.
 */
package com.obrabex.apps.beautyAssistant.config;

/**
 * 上线（发布）必须注意的配置项目
 *
 */
public class ReleaseConfig {

    public static final boolean DEBUG = false;
    public static final boolean LOG_OPEN = DEBUG;// 开启日志

    /**
     * Must be 0 or 1, because ServerCfg indexes HOST_LIST with it and reads it only once, when
     * ServerCfg initialises.
     */
    public static int CURR_ENV = ServerCfg.OFFICIAL_ENV;

    public static final String FIRST_RELEASE_CHANNEL = "1001001";

    public static final String DEFAULT_APP_ICON = "http://cdn.example/s1/default_app_icon.png";
}
