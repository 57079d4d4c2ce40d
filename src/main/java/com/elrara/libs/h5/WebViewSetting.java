/*
 * Applies a fixed set of WebView options and starts loading a URL. initWebView sets scrollbars,
 * storage, cache and zoom, installs pass-through clients, then loads the URL given to the
 * constructor, in that order. setCacheMode lets the caller change the cache policy afterwards, as
 * H5Activity does to force a fresh reload.
 */
package com.elrara.libs.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrabex.libs.common.util.SwitchLogger;

public class WebViewSetting {
    /**
     * 1024 × 1024 × 100 = 104,857,600 bytes for the application cache.
     */
    private final static int WEB_VIEW_CACHE_SIZE = 1024 * 1024 * 100;
    private final static String LOG_TAG = WebViewSetting.class.getSimpleName();

    private Context _context;
    private WebView _webView;
    private String _url;

    public WebViewSetting(Context context, WebView webView, String url) {
        _context = context;
        _webView = webView;
        _url = url;
    }

    /**
     * Settings go in before the load, so the first request already uses the chosen cache mode.
     */
    public void initWebView(int loadMode) {
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        initWebViewSetting(loadMode);
        initWebViewClient();
        loadUrl(_url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting(int loadMode) {
        // Returns without applying settings when there is no WebView or settings object.
        if (_webView == null) {
            return;
        }

        WebSettings settings = _webView.getSettings();
        if (settings == null) {
            return;
        }

        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Database and application-cache files live in app-private directories obtained from
        // getDir.
        String dir = _context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(WEB_VIEW_CACHE_SIZE);
        String appCacheDir = _context.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // loadMode comes from the caller; H5Activity passes LOAD_DEFAULT when online and
        // LOAD_CACHE_ELSE_NETWORK when offline.
        settings.setCacheMode(loadMode);
        settings.setBuiltInZoomControls(true);                  //支持缩放
        // Default zoom follows screen density: low maps to CLOSE and high to FAR. Medium and any
        // other density, such as 320 dpi, keep MEDIUM.
        int screenDensity = _context.getResources().getDisplayMetrics().densityDpi ;
        WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM ;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE ;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM ;
                break ;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity) ;
    }

    /**
     * Both clients only defer to the base class, and any client the caller sets afterwards
     * replaces them.
     */
    private void initWebViewClient() {
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        _webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    private void loadUrl(String loadUrl){
        SwitchLogger.d(LOG_TAG, "_webView.loadUrl, url=" + loadUrl);
        _webView.loadUrl(loadUrl);
    }

    /**
     * Affects later loads and reloads only; the current page is not reloaded here.
     */
    public void setCacheMode(int loadMode){
        _webView.getSettings().setCacheMode(loadMode);
    }

}
