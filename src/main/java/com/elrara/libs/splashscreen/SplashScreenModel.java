/*
 * Sends the splash-screen request and turns its JSON into a SplashScreenEntity. getSplashScreen
 * posts the size label to the splash endpoint on ServerSetting.HOST, and SplashScreenLogic's
 * callback hands its doParse to parseSplashScreen.
 */
package com.elrara.libs.splashscreen;

import android.content.Context;

import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenModel {
    
    private static final String URL_SPLASH_SCREEN = ServerSetting.HOST + "/mobi/v1/config/splash.json";
    
    static final String SIZE_HIGH = "high";
    
    static final String SIZE_MIDDLE = "middle";
    
    static final String SIZE_LOW = "low";
    

    public static void getSplashScreen(Context context, String size,
            HttpRequest.Callback<SplashScreenEntity> callback) {
        DTHttpRequest.create(context, URL_SPLASH_SCREEN, callback).addRequestParam("size", size).sendPost();
    }
    
    public static SplashScreenEntity parseSplashScreen(JSONObject obj) throws JSONException {
        SplashScreenEntity entity;
        // Without a data member the result has empty strings and expiry 0, which SplashScreenLogic
        // treats as nothing to show; inside data, missing fields read as empty strings or 0, and a
        // data value that is not an object throws JSONException.
        if (obj.has("data")) {
            JSONObject data = obj.getJSONObject("data");
            String btnDesc = data.optString("btnDesc");
            String btnLink = data.optString("btnLink");
            String imgUrl = data.optString("img");
            long expirationTime = data.optLong("endTimestamp");
            entity = new SplashScreenEntity(btnDesc, btnLink, imgUrl, expirationTime);
        } else {
            entity = new SplashScreenEntity("", "", "", 0);
        }
        return entity;
    }


}
