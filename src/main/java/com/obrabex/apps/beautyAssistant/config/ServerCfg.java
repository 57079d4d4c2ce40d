package com.obrabex.apps.beautyAssistant.config;

public class ServerCfg {
    public static final int OFFICIAL_ENV = 0;
    public static final int TEST_ENV = 1;

    private static final String[] HOST_LIST = {
            "app.example",
            "test.app.example"
    };

    /**
     * Computed once at class load, so later changes to CURR_ENV do not affect it.
     */
    public static String HOST = "http://" + HOST_LIST[ReleaseConfig.CURR_ENV];
}
