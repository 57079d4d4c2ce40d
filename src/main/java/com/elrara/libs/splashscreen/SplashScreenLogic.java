/*
 * Decides which promotional splash entity to show and keeps the latest server response in a
 * private preference file. showSplashScreen reads the stored entity; if it has an image URL and is
 * unexpired it is shown at once and a new request only updates the store, otherwise the request's
 * result is shown when it arrives. Each successful response overwrites the store, even one with no
 * image. The request size label is chosen from the screen's width-to-height percentage.
 */
package com.elrara.libs.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrara.libs.http.HttpRequest;
import com.obrabex.libs.common.util.DeviceInfo;
import com.obrabex.libs.common.util.SwitchLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenLogic {
    
    public interface OnShowListener {
        
        public void onShow(SplashScreenEntity entity);
    }
    
    private static final String TAG = "SplashScreenLogic";
    
    /**
     * Width*100/height value that selects the high size; for example 720x1280 gives 72000/1280 =
     * 56.
     */
    private static final int RATIO_HIGH = 56;
    
    /**
     * Width*100/height value that selects the low size; for example 480x800 gives 48000/800 = 60.
     */
    private static final int RATIO_LOW = 60;
    
    private static final String SHAREED_PREFERENCES_NAME = "dt_splash_screen";
    
    private static final String LAST_SPLASH_SCREEN_BTN_DESC = "last_splash_screen_btn_desc";
    
    private static final String LAST_SPLASH_SCREEN_BTN_LINK = "last_splash_screen_btn_link";
    
    private static final String LAST_SPLASH_SCREEN_EXPIRATIONTIME = "last_splash_screen_expirationtime";
    
    private static final String LAST_SPLASH_SCREEN_IMG = "last_splash_screen_btn_img";
    
    private Activity activity = null;
    
    public SplashScreenLogic(Activity activity) {
        this.activity = activity;
    }
    
    public void showSplashScreen(OnShowListener showLisenter) {
        // With no listener there is nowhere to deliver an entity, so no request is sent either.
        if (showLisenter == null) {
            return;
        }
        
        SplashScreenEntity splashScreenEntity = getLastSplashScreenData();
        
        // A stored, unexpired entity with an image is shown at once. A fresh request still runs,
        // with no listener, only to refresh the cache for the next launch, so one launch never
        // shows two images.
        if (splashScreenEntity != null && !TextUtils.isEmpty(splashScreenEntity.getImgUrl())
                && !isExpiration(splashScreenEntity.getExpirationTime())) {
            
            showLisenter.onShow(splashScreenEntity);
            requestSplashScreenData(null);
        } else {
            requestSplashScreenData(showLisenter);
        }
        
    }
    
    public void setLastSplashScreenData(SplashScreenEntity splashScreenEntity) {
        // MODE_PRIVATE keeps the file to this app; commit writes synchronously on the calling
        // thread.
        SharedPreferences sp = activity.getSharedPreferences(SHAREED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LAST_SPLASH_SCREEN_BTN_DESC, splashScreenEntity.getBtnDesc());
        editor.putString(LAST_SPLASH_SCREEN_BTN_LINK, splashScreenEntity.getBtnLink());
        editor.putString(LAST_SPLASH_SCREEN_IMG, splashScreenEntity.getImgUrl());
        editor.putLong(LAST_SPLASH_SCREEN_EXPIRATIONTIME, splashScreenEntity.getExpirationTime());
        editor.commit();
    }
    
    public SplashScreenEntity getLastSplashScreenData() {
        SharedPreferences sp = activity.getSharedPreferences(SHAREED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings and 0, so an entity is built even on first
        // launch; its 0 expiry counts as expired in isExpiration.
        String btnDesc = sp.getString(LAST_SPLASH_SCREEN_BTN_DESC, "");
        String btnLink = sp.getString(LAST_SPLASH_SCREEN_BTN_LINK, "");
        String imgUrl = sp.getString(LAST_SPLASH_SCREEN_IMG, "");
        long expirationTime = sp.getLong(LAST_SPLASH_SCREEN_EXPIRATIONTIME, 0);
        return new SplashScreenEntity(btnDesc, btnLink, imgUrl, expirationTime);
    }
    
    private void requestSplashScreenData(final OnShowListener showLisenter) {
        String size = getRequestSize();
        SplashScreenModel.getSplashScreen(activity, size, new HttpRequest.Callback<SplashScreenEntity>() {
            
            @Override
            public void onSucc(SplashScreenEntity splashScreenEntity) {
                // Stored before the image and expiry checks, so an empty or expired response still
                // replaces the stored entity for the next launch.
                setLastSplashScreenData(splashScreenEntity);
                if (TextUtils.isEmpty(splashScreenEntity.getImgUrl())) {
                    return;
                }
                
                long expirationTime = splashScreenEntity.getExpirationTime();
                if (isExpiration(expirationTime)) {
                    return;
                } else {
                    // The listener is null when a stored entity was already shown this launch, so
                    // only the store is updated.
                    if (showLisenter != null) {
                        showLisenter.onShow(splashScreenEntity);
                    }
                }
            }
            
            @Override
            public void onFail(int ret, String msg) {
                // A failure only logs; the stored entity is left as it was.
                SwitchLogger.e(TAG, "get splash screen error ret = " + ret);
            }
            
            @Override
            public SplashScreenEntity doParse(JSONObject obj) throws JSONException {
                return SplashScreenModel.parseSplashScreen(obj);
            }
            
        });
    }

    private boolean isExpiration(long expirationTime) {
        long currentTime = System.currentTimeMillis();
        // The expiry is in seconds and is scaled to milliseconds: with expiry 100, a current time
        // of 100,000 ms is still valid and 100,001 ms is expired.
        if (currentTime > expirationTime * 1000) {
            return true;
        } else {
            return false;
        }
    }

    private String getRequestSize() {
        int width = DeviceInfo.getScreenWidth(activity);
        int height = DeviceInfo.getScreenHeight(activity);
        // Integer division rounds down and only exact matches pick high or low; 1080x1920 gives 56
        // (high), while 1080x2340 gives 46 and falls to middle.
        int ratio = width * 100 / height;
        String size;
        switch (ratio) {
            case RATIO_HIGH:
                size = SplashScreenModel.SIZE_HIGH;
                break;
            case RATIO_LOW:
                size = SplashScreenModel.SIZE_LOW;
                break;
            default:
                size = SplashScreenModel.SIZE_MIDDLE;
                break;
        }
        return size;
    }
}
