/*
 * Hosts a web page in a WebView under a title bar with back and refresh buttons, and covers it
 * with an H5LoadingView overlay while it loads or after it fails. onCreate reads the url and title
 * from the intent and lets the subclass style the overlay. It then picks a cache mode from
 * connectivity and builds the views, where WebViewSetting applies the settings and starts the
 * load. Page callbacks switch between the overlay and the WebView using the _isError flag, which
 * only a refresh clears. The refresh button and the error overlay both request refreshes as
 * REFRESH_WEBVIEW messages to _handler.
 */
package com.elrara.libs.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.R;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.config.ServerSetting;
import com.elrara.libs.download.FileLoader;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.NetUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;
import java.util.Date;

/**
 * Subclasses must supply setupLoadingView and setupRightImageButton, and may override the empty
 * setup hooks. The title bar and WebView hooks run only when a url is known, after the WebView has
 * been configured.
 */
public abstract class H5Activity extends BaseActivity {
    private static final String TAG = H5Activity.class.getSimpleName();
    /**
     * initData needs both extras present; otherwise it finishes the activity.
     */
    public static final String INTENT_URL = "url";
    public static final String INTENT_TITLE = "title";

    /**
     * Message codes handled by _handler. TAKEOVER_BACK_TRUE makes back close the activity, and
     * TAKEOVER_BACK_FALSE hands back to the page.
     */
    public static final int LOGIN_CALLBACK = 0;
    public static final int TAKEOVER_BACK_TRUE = 1;
    public static final int TAKEOVER_BACK_FALSE = 2;
    public static final int REFRESH_WEBVIEW = 3;
    public static final int HIDE_REFRESH = 4;

    /**
     * These are static, so every instance of every subclass shares them. initData overwrites both
     * on each creation, and onPageFinished may replace an empty title with the page's own.
     */
    protected static String _url = null;
    protected static String _titleName = null;
    protected Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_CALLBACK:
                    _isLoginCallback = true;
                    break;
                case TAKEOVER_BACK_TRUE:
                    _isTakeOverBack = true;
                    break;
                case TAKEOVER_BACK_FALSE:
                    _isTakeOverBack = false;
                    break;
                // Deletes every file in the app cache directory (numDays 0 puts the cutoff at the
                // current moment) and clears the error flag. It then forces LOAD_NO_CACHE so the
                // reload comes from the network, and that mode stays set for later loads.
                case REFRESH_WEBVIEW:
                    clearCache(H5Activity.this, 0);
                    if (_webView != null) {
                        _isError = false;
                        _setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        showLoading();
                        _webView.reload();
                    }
                    break;
                case HIDE_REFRESH:
                    if(_refreshBtn != null) {
                        _refreshBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private boolean _isLoginCallback = false;
    /**
     * When true, the back button and back key close the activity. When false, the page's
     * App.TriggerBack() runs and the activity stays open.
     */
    protected boolean _isTakeOverBack = true;
    /**
     * Set by onReceivedError and cleared only by REFRESH_WEBVIEW. While it is set, onPageFinished
     * shows the error overlay instead of the page.
     */
    private boolean _isError = false;

    protected WebView _webView;
    protected WebViewSetting _setting;
    protected RelativeLayout _titleLayout;
    protected TextView _title;
    protected ImageButton _backBtn;
    protected ImageButton _refreshBtn;
    private H5LoadingView _loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        // Order matters here. initData fills _url before init reads it, and initDataTips finds
        // _loadingView before init calls showLoading. If initData rejected the intent, _url is
        // null and initView finishes the activity as well.
        initData();

        initDataTips();

        // Online, pages load with the normal cache rules. Offline, cached copies are used even
        // when expired, and the network is tried only for resources with no cached copy.
        if(NetUtil.isConnected(this)) {
            init(WebSettings.LOAD_DEFAULT, _url);
        } else {
            init(WebSettings.LOAD_CACHE_ELSE_NETWORK, _url);
        }
    }

    protected abstract void setupLoadingView(H5LoadingView loadingView);
    /**
     * The subclass styles the overlay before the retry action is attached. A tap on the error tip
     * posts a refresh.
     */
    protected void initDataTips() {
        _loadingView = (H5LoadingView)findViewById(R.id.h5_layout_tips);
        setupLoadingView(_loadingView);
        _loadingView.setErrorCallback(new H5LoadingView.Callback() {
            @Override
            public void onAction() {
                _handler.sendEmptyMessage(H5Activity.REFRESH_WEBVIEW);
            }
        });
    }

    private void showLoading() {
        if(_loadingView != null) {
            _loadingView.showLoading();
        }
    }

    /**
     * Needs _webView to be non-null; it is called only from onPageFinished, after initView has set
     * it.
     */
    private void showDataView() {
        hideLoading();
        _webView.setVisibility(View.VISIBLE);
    }

    /**
     * Without a loading view nothing changes here, although onReceivedError has already hidden the
     * WebView.
     */
    private void showError() {
        if(_loadingView != null) {
            _webView.setVisibility(View.GONE);
            _loadingView.showError();
        }
    }

    protected void hideLoading() {
        if(_loadingView != null) {
            _loadingView.hide();
        }
    }

    protected void setupWebView(WebView webView) {

    }

    protected void setupRootView(RelativeLayout relativeLayout) {

    }
    protected void setupTitleLayout(RelativeLayout relativeLayout) {

    }
    protected void setupTitleTextView(TextView textView) {

    }
    protected void setupLeftImageButton(ImageButton imageButton) {

    }
    protected abstract void setupRightImageButton(ImageButton imageButton);

    /**
     * The overlay is shown before the load starts, so it covers the page until onPageFinished.
     */
    private void init(int loadMode, String url) {
        showLoading();
        initView(loadMode, url);
    }

    @SuppressLint("JavascriptInterface")
    protected void initView(int loadMode, String loadUrl) {

        _backBtn = (ImageButton) findViewById(R.id.h5_title_btn_back);
        _refreshBtn = (ImageButton) findViewById(R.id.h5_title_btn_refresh);
        _title = (TextView) findViewById(R.id.h5_title_txt);
        _titleLayout = (RelativeLayout) findViewById(R.id.h5_index_head);
        _webView = (WebView) findViewById(R.id.mine_privacy_content);

        // A relative path gets ServerSetting.HOST prepended, so "news/1.html" becomes HOST +
        // "news/1.html". Anything starting with "http", including "https", is used as is.
        if(loadUrl != null) {
            String startUrl;
            if (loadUrl.startsWith("http")) {
                startUrl = loadUrl;
            } else {
                startUrl = ServerSetting.HOST + loadUrl;
            }

            // initWebView applies the settings and already calls loadUrl. The clients set below
            // replace the pass-through ones it installs, and the zoom call overrides its
            // setBuiltInZoomControls(true).
            _setting = new WebViewSetting(this, _webView, startUrl);
            _setting.initWebView(loadMode);

            // Page scripts reach this object under the name Life. It receives _handler, so the
            // messages it sends arrive in handleMessage above.
            _webView.addJavascriptInterface(new AllJavaScriptInterface(this, _webView, _handler), "Life");
            _webView.getSettings().setBuiltInZoomControls(false);
            _webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    SwitchLogger.d(TAG, "onLoadResource, url=" + url);
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    SwitchLogger.d(TAG, "onPageFinished, url=" + url);
                    super.onPageFinished(view, url);
                    if (!_isError) {
                        SwitchLogger.d(TAG, "progress 100, showDataView");
                        // The page title is used only when no title came with the intent. A title
                        // containing ".com", such as a bare domain "example.com", is rejected and
                        // the empty value stays.
                        if(TextUtils.isEmpty(_titleName)) {
                            String pageTitle = view.getTitle();
                            _titleName = (pageTitle == null || pageTitle.contains(".com")) ? _titleName : pageTitle;
                            _title.setText(_titleName);
                        }
                        showDataView();
                    } else {
                        SwitchLogger.d(TAG, "progress 100, showError");
                        showError();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    SwitchLogger.d(TAG, "onPageStarted, url=" + url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    SwitchLogger.d(TAG, "onReceivedError, errorCode=" + errorCode + ",desc=" + description + ",failingUrl=" + failingUrl);
                    // The flag makes the following onPageFinished show the error overlay. The
                    // toast text depends on whether the connection or the host lookup failed.
                    _isError = true;
                    _webView.setVisibility(View.GONE);
                    switch (errorCode) {
                        case WebViewClient.ERROR_CONNECT:
                            Tip.show(H5Activity.this, "连接服务器错误，请确保网络正常~");
                            break;
                        case WebViewClient.ERROR_HOST_LOOKUP:
                            Tip.show(H5Activity.this, "域名无法解析，请确保网络正常~");
                            break;
                        default:
                            Tip.show(H5Activity.this, "网络不给力，快检查下你的网络吧");
                            break;
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            _webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only logs progress; the overlay follows onPageFinished, not the progress
                    // value.
                    SwitchLogger.e(TAG, "progress:" + newProgress);
                    super.onProgressChanged(view, newProgress);
                }
            });

            // Downloads started by the page go to downLoad, which subclasses may override.
            _webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
                    downLoad(url);
                }
            });

            // The hooks run after the WebView is configured, so an override of setupWebView can
            // change anything set above.
            setupRootView((RelativeLayout) findViewById(R.id.dsp_activity_h5_root));
            setupWebView(_webView);
            setupTitleTextView(_title);
            setupLeftImageButton(_backBtn);
            setupRightImageButton(_refreshBtn);
            setupTitleLayout(_titleLayout);

            _backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetUtil.isConnected(H5Activity.this) && _webView.getVisibility() == View.GONE) {
                        H5Activity.this.finish();
                    }
                    // With _isTakeOverBack false, the page handles back through App.TriggerBack()
                    // and the activity stays open, the same rule onKeyDown applies to the back
                    // key.
                    if (_isTakeOverBack == false) {
                        _webView.loadUrl("javascript:App.TriggerBack()");
                    } else {
                        H5Activity.this.finish();
                    }
                }});

            _refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _handler.sendEmptyMessage(REFRESH_WEBVIEW);
                }});


            // Shows the intent's title at once; onPageFinished may later fill an empty one from
            // the page.
            _title.setText(_titleName);

        }else {
            // Reached when _url is null. _setting stays null and the buttons get no listeners.
            finish();
            Tip.show(this, "网络不给力，快检查下你的网络吧");
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras must be present, but either value may still be null or empty. An empty title
        // is filled from the page later.
        if (intent.hasExtra(INTENT_URL) && intent.hasExtra(INTENT_TITLE)) {
            _url = getIntent().getExtras().getString(INTENT_URL);
            _titleName = getIntent().getExtras().getString(INTENT_TITLE);
            SwitchLogger.d(TAG, "load url:" + _url + ",title name:" + _titleName);
        } else {
            // No page of an earlier instance is loaded instead.
            _url = null;
            finish();
            Tip.show(this, "网络不给力，快检查下你的网络吧");
        }
    }

    /**
     * Empty URLs from the download callback are ignored; any other URL goes to FileLoader.openUrl.
     */
    protected void downLoad(String url) {
        if(!TextUtils.isEmpty(url)) {
            FileLoader.openUrl(this, url);
        }
    }

    /**
     * Walks dir depth first and deletes every entry last modified before now minus numDays days,
     * returning how many files and directories it removed. For example, numDays 2 moves the cutoff
     * 2 × 86,400,000 = 172,800,000 ms back. The int times the long DAY_IN_MILLIS is computed as a
     * long, so large day counts do not overflow.
     */
    static int clearCacheFolder(final File dir, final int numDays) {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                // listFiles can return null on an I/O error. The exception that follows ends this
                // directory's loop and is logged with the count so far. A failure inside a
                // subdirectory is caught in that recursive call, and the parent loop continues.
                for (File child:dir.listFiles()) {
                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
                        // delete() fails on a directory that still has entries, such as newer
                        // files kept by the cutoff. Such directories remain and are not counted.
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

    /**
     * Prunes the app's cache directory synchronously on the caller's thread. REFRESH_WEBVIEW calls
     * it on the main thread with 0, which removes everything older than the current moment.
     */
    public static void clearCache(final Context context, final int numDays) {
        Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days", numDays));
        int numDeletedFiles = clearCacheFolder(context.getCacheDir(), numDays);
        Log.i(TAG, String.format("Cache pruning completed, %d files deleted", numDeletedFiles));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. With _isTakeOverBack false, the page gets
        // App.TriggerBack() and the event is consumed; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SwitchLogger.d(TAG, "click back button");
            if (_isTakeOverBack == false) {
                _webView.loadUrl("javascript:App.TriggerBack()");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending load, and hideLoading cancels the overlay's repeating animation.
        if(_webView != null) {
            _webView.stopLoading();
        }
        hideLoading();
    }
}
