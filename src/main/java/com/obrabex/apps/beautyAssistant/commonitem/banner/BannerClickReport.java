/*
 * Reports a banner click to the server with a GET request carrying the banner id; no callback is
 * attached, so the response is ignored.
 */
package com.obrabex.apps.beautyAssistant.commonitem.banner;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;

public class BannerClickReport {
    private static final String BANNER_CLICK_URL = "/v1/banner_click_report.json";

    /**
     * banner 上报接口
     */
    public static void report(Context context, String id) {
        DTHttpRequest.create(context, BANNER_CLICK_URL)
                .addRequestParam("id", id)
                .sendGet();
    }
}
