/*
 * Shows a web page in a WebView under a title bar with back and refresh buttons and a progress
 * bar, opened through start() with url and title extras. onCreate reads the extras into the static
 * currentUrl and pageTitle, then wires the views and hands loading to H5Loader, using the default
 * cache mode online and cache-first offline. H5WebViewClient and H5WebChromeClient keep a
 * reference to the activity and read or write its loadFailed flag, views and static fields as
 * pages load. The back key and the back button walk WebView history and finish the activity at its
 * start.
 */
package com.elrara.dsp.dtdsp.util.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrara.dsp.dtdsp.R;
import com.elrara.dsp.dtdsp.util.browser.ExternalOpener;
import com.elrara.dsp.dtdsp.util.Logger;
import com.elrara.dsp.dtdsp.util.NetworkUtil;
import com.elrara.dsp.dtdsp.util.ToastUtil;

import java.io.File;
import java.util.Date;

public class DspH5Activity extends Activity implements View.OnClickListener {

    static final String TAG = DspH5Activity.class.getSimpleName();

    WebView webView;
    H5Loader h5Loader;
    private View backButton;
    ImageButton refreshButton;
    TextView titleView;
    ProgressBar progressBar;

    /**
     * Static, so it outlives the instance; H5WebViewClient compares link hosts against it.
     */
    protected static String currentUrl = null;
    /**
     * Starts as the intent title and is replaced by H5WebChromeClient with a usable page title.
     */
    protected static String pageTitle = null;
    /**
     * When false, the back key calls the page's App.TriggerBack script instead of navigating
     * history.
     */
    protected boolean webBackEnabled = true;

    @SuppressLint("HandlerLeak")
    protected Handler uiHandler = new ActivityHandler(this);

    /**
     * Set on a load error by H5WebViewClient and cleared by H5WebChromeClient at progress 100, so
     * it covers one load.
     */
    boolean loadFailed = false;

    public static void start(Context context, String url, String name) {
        Intent starter = new Intent(context, DspH5Activity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", name);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dt_h5);

        readIntent();
        // load online when the network is available, otherwise from cache
        if (NetworkUtil.isNetworkAvailable(this)) {
            init(WebSettings.LOAD_DEFAULT, currentUrl);
        } else {
            init(WebSettings.LOAD_CACHE_ELSE_NETWORK, currentUrl);
        }
    }

    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    private void init(int loadState, String url) {
        initViews(loadState, url);
    }

    private void initViews(int loadState, String url) {
        backButton = findViewById(R.id.dt_h5_title_btn_back);
        refreshButton = (ImageButton) findViewById(R.id.dt_h5_title_btn_refresh);
        titleView = (TextView) findViewById(R.id.dt_h5_title_txt);
        webView = (WebView) findViewById(R.id.dt_h5_webview);
        progressBar = (ProgressBar) findViewById(R.id.dt_h5_progress_bar);

        // finish() only schedules the close, so returning here keeps H5Loader and the clients from
        // being built on a null url.
        if (url == null) {
            finish();
            ToastUtil.show(this, "网络不给力，快检查下你的网络吧");
            return;
        }

        h5Loader = new H5Loader(this, webView, url);
        h5Loader.load(loadState);

        // Page scripts reach the bridge as Life; it gets uiHandler so their calls can reach this
        // activity's handler.
        webView.addJavascriptInterface(new AllJavaScriptInterface(this, webView, uiHandler), "Life");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new H5WebViewClient(this));
        webView.setWebChromeClient(new H5WebChromeClient(this));
        webView.setDownloadListener(new H5DownloadListener(this));

        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        titleView.setText(pageTitle);
    }

    private void readIntent() {

        Intent intent = getIntent();
        if (!intent.hasExtra("url") || !intent.hasExtra("title")) {
            finish();
            ToastUtil.show(this, "网络不给力，快检查下你的网络吧");
            return;
        }
        currentUrl = getIntent().getExtras().getString("url");
        if (!TextUtils.isEmpty(currentUrl) && !currentUrl.startsWith("http")) {
            currentUrl = "http://" + currentUrl;
        }
        pageTitle = getIntent().getExtras().getString("title");
        Logger.debug(TAG, "load url:" + currentUrl + ",title name:" + pageTitle);
    }

    protected void openLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            ExternalOpener.open(this, url);
        }
    }

    /**
     * Depth-first; returns how many files and directories were removed. A directory is tried after
     * its children, and File.delete fails on a non-empty one, so it goes only once emptied. An
     * exception, such as a null listFiles result, ends that level with a log and its count so far.
     */
    static int deleteExpiredFiles(File file, int expiredDays) {
        int deletedFiles = 0;
        if (file != null && file.isDirectory()) {
            try {
                for (File child:file.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += deleteExpiredFiles(child, expiredDays);
                    }

                    // For 7 days the cutoff is now minus 7 * 86400000 = 604800000 ms; the long
                    // literal keeps the product from overflowing int.
                    if (child.lastModified() < new Date().getTime() - expiredDays * 86400000L) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            }
            catch(Exception e) {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        return deletedFiles;
    }

    public static void pruneCache(Context context, int cacheMaxAge) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", cacheMaxAge));
        int numFilesDeleted = deleteExpiredFiles(context.getCacheDir(), cacheMaxAge);
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numFilesDeleted));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed, so the default finish never runs from this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(TAG, "click back button");
            if (!webBackEnabled) {
                webView.loadUrl("javascript:App.TriggerBack()");
            } else {
                goBackOrFinish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dt_h5_title_btn_back) {
            goBackOrFinish();
        } else if (viewId == R.id.dt_h5_title_btn_refresh) {
            // Refresh is delegated to uiHandler as message 3.
            uiHandler.sendEmptyMessage(3);
        }
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
