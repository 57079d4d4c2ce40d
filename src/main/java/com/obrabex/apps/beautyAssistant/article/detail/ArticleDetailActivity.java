/*
 * Shows one article page in a WebView, with a back control, a collect toggle, a share button and
 * an ad slot. start() puts the URL, article id and an optional category into the Intent, and
 * onCreate reads them, binds the views, sets up the WebView and starts loading it. The
 * WebViewClient switches the screen between loading, error and content. After each page finishes,
 * it asks the server for the article's status, and that status decides whether share and collect
 * appear and which collect icon shows. The status callback and the collect callbacks share the
 * isCollect flag, while category chooses between post and article endpoints.
 */
package com.obrabex.apps.beautyAssistant.article.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.dsp.dtdsp.baseEntity.AbsAdEntity;
import com.elrara.dsp.dtdsp.render.DspAdViewRenderCallback;
import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.LinkFactory;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.PageDataTipsViewBusiness;
import com.obrabex.apps.beautyAssistant.mine.CollectionEntity;
import com.obrabex.apps.beautyAssistant.mine.MyCollectionModel;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.NetUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailActivity extends BaseActivity{
    
    private static final int SIZE_CACHE_WEB_VIEW = 100 *1024 * 1024; //WebView缓存文件大小设置为100M
    /**
     * Both start overloads launch with this request code, so a caller can tell this screen's
     * result apart in onActivityResult.
     */
    public static final int REQUEST_CODE_ARTICLE_DETAIL = 5601;
    
    /**
     * Intent extra keys that start() writes and initData() reads back.
     */
    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_ID = "id";
    private static final String INTENT_KEY_CATEGORY = "category";
    
    private LinearLayout backLayout;
    private ImageButton collectImageBtn;
    private ImageButton shareImageBtn;
    private ScrollView scrollView;
    private WebView webView;
    private WebSettings settings;
    private View dataTipsView;
    private PageDataTipsViewBusiness pageDataTipsViewBusiness;
    private RelativeLayout adLayout;
    private DspIconDescView advertView;
    
    /**
     * onReceivedError sets this during a load, and onPageStarted and reloadPage clear it;
     * onPageFinished reads it to choose the error view over the content.
     */
    private boolean isLoadPageFailed = false;
    private String url;
    private String articleId;
    /**
     * Whether the current account has collected this article. The status request fills it and the
     * collect and cancel callbacks flip it; onCollect reads it to choose which request to send.
     */
    private boolean isCollect = false;
    /**
     * Stays 0 when the three-argument start() was used. Only CollectionEntity.CATEGORY_POST is
     * told apart; every other value uses the article endpoints.
     */
    private int category;
    
    public static void start(Activity activity, String url, String articleId) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, articleId);
        intent.putExtra(INTENT_KEY_URL, url);
        activity.startActivityForResult(intent, REQUEST_CODE_ARTICLE_DETAIL);
    }
    
    /**
     * Same as the overload above, but also passes a category so that collecting uses the post
     * endpoints when it equals CollectionEntity.CATEGORY_POST.
     */
    public static void start(Activity activity, String url, String articleId, int category) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(INTENT_KEY_ID, articleId);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_CATEGORY, category);
        activity.startActivityForResult(intent, REQUEST_CODE_ARTICLE_DETAIL);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        
        // Order matters: initData must fill url and articleId before setupWebView loads the page
        // and builds the JS bridge, and initView must bind the views before setupView wires them.
        // setupDataTips runs after loadUrl, so the page callbacks that use
        // pageDataTipsViewBusiness depend on arriving after onCreate returns.
        initData();
        initView();
        setupView();
        setupDataTips();
    }
    
    /**
     * Sets up the error state of the tips view so that its action reloads the page, then shows
     * loading. Any exception here is printed and the activity carries on.
     */
    private void setupDataTips() {
        try{
            pageDataTipsViewBusiness = new PageDataTipsViewBusiness(dataTipsView);
            pageDataTipsViewBusiness.setErrorActionTips(getString(R.string.click_to_refresh));
            pageDataTipsViewBusiness.setErrorTips(getString(R.string.network_exception));
            pageDataTipsViewBusiness.setErrorIcon(R.drawable.icon_loading_error);
            pageDataTipsViewBusiness.setErrorActionCallBack(new PageDataTipsViewBusiness.CallBack() {
                
                @Override
                public void onAction() {
                    reloadPage();
                }
            });
            pageDataTipsViewBusiness.showLoading();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        url = getIntent().getStringExtra(INTENT_KEY_URL);
        SwitchLogger.d("ArticleDetail", "url=" + url);
        articleId = getIntent().getStringExtra(INTENT_KEY_ID);
        // getIntExtra falls back to 0 when start was called without a category.
        category = getIntent().getIntExtra(INTENT_KEY_CATEGORY, 0);
    }

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.article_detail_back_layout);
        collectImageBtn = (ImageButton) findViewById(R.id.article_detail_collect_imagebtn);
        shareImageBtn = (ImageButton) findViewById(R.id.article_detail_share_imagebtn);
        scrollView = (ScrollView) findViewById(R.id.article_detail_content_scrollview);
        webView = (WebView) findViewById(R.id.article_detail_webview);
        dataTipsView = findViewById(R.id.article_detail_data_tips);
        adLayout = (RelativeLayout) findViewById(R.id.article_detail_ad_layout);
        advertView = (DspIconDescView) findViewById(R.id.dsp_ic_desc_ad_view);
    }

    private void setupView() {
        dataTipsView.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        collectImageBtn.setOnClickListener(clickListener);
        shareImageBtn.setOnClickListener(clickListener);
        // The render result is reported to dspAdViewRenderCallback, which shows or hides the whole
        // ad layout.
        advertView.render(15, dspAdViewRenderCallback);
        setupWebView();
    }

    @SuppressLint({ "JavascriptInterface", "NewApi" })
    private void setupWebView() {
        settings = webView.getSettings();
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        // Database and cache files go into app-private directories that getDir creates on demand.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(SIZE_CACHE_WEB_VIEW);
        String appCacheDir = getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // The cache mode is chosen once at setup. When online, normal cache rules apply; when
        // offline, cached copies are preferred even if stale, so an article seen before can still
        // show. reloadPage later replaces this with LOAD_NO_CACHE.
        if (NetUtil.isConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setBuiltInZoomControls(false);
        
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // the page bridge is for the article's own site: a link elsewhere opens outside the app
                if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
                    // Returning false lets the WebView load the link itself. The comparison uses
                    // the url field because the parameter is named link; for example, two pages on
                    // the same host stay here. TextUtils.equals treats two null hosts as equal.
                    return false;
                }
                // Any other host goes to LinkFactory, and returning true stops the WebView from
                // navigating.
                LinkFactory.execute(ArticleDetailActivity.this, link);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This only records the failure; the error view itself is chosen in
                // onPageFinished.
                isLoadPageFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are blocked in onPageStarted so the text arrives first; unblocking them
                // here lets them load.
                settings.setBlockNetworkImage(false);
                if(isLoadPageFailed){
                    showError();
                }else{
                    showContent();
                }
                // An empty auth is sent when nobody is logged in, and ArticleDetailModel then
                // leaves the auth parameter out. The status request runs after every finished
                // page, including failed loads and in-page navigation.
                String auth = "";
                if (AccountSystem.getInstance(ArticleDetailActivity.this).isLogon() == true) {
                    auth = AccountSystem.getInstance(ArticleDetailActivity.this).getAccount().getAuth();
                }
                ArticleDetailModel.getArticleStatus(ArticleDetailActivity.this, auth, articleId, articleStatusCallback);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag at each start means an error from an earlier page does not
                // carry over into this one.
                isLoadPageFailed = false;
                settings.setBlockNetworkImage(true);
                showLoading();
            }
        });
        // Page script reaches this object as Android. It receives this article's id for share
        // reporting and receiveIdCallback for opening another article.
        webView.addJavascriptInterface(new ArticleDetailJSInterface(this, articleId, receiveIdCallback), "Android");
        webView.loadUrl(url);
    }
    
    private void showLoading() {
        scrollView.setVisibility(View.GONE);
        pageDataTipsViewBusiness.showLoading();
    }

    private void showError() {
        scrollView.setVisibility(View.GONE);
        pageDataTipsViewBusiness.showError();        
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        // The ScrollView keeps its offset between pages, so it is moved back to the top for each
        // new page.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
//        Loading 界面500毫秒之后消失
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                pageDataTipsViewBusiness.hide();
            }
        }, 500);
        
    }

    /**
     * A related article opened from page script starts a new instance of this activity without a
     * category, so that instance uses category 0.
     */
    private ArticleDetailJSInterface.Callback receiveIdCallback = new ArticleDetailJSInterface.Callback() {
        @Override
        public void onOpenArticle(String url, String id) {
            ArticleDetailActivity.start(ArticleDetailActivity.this, url, id);
        }
    };
    
    private DspAdViewRenderCallback dspAdViewRenderCallback = new DspAdViewRenderCallback(){
        @Override
        public void onRenderSucc(AbsAdEntity absAdEntity) {
            adLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onRenderFail() {
            adLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Runs from the error view's action. It clears the failure flag and forces a network load that
     * ignores the cache, and LOAD_NO_CACHE then stays in effect for every later load in this
     * activity.
     */
    private void reloadPage() {
        isLoadPageFailed = false;
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.reload();
    }
    
    /**
     * Dispatches by view id. The data tips view is also registered with this listener but falls
     * into default, so a tap on it does nothing here.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.article_detail_back_layout:
                onBack();
                break;
            case R.id.article_detail_share_imagebtn:
                onShare();
                break;
            case R.id.article_detail_collect_imagebtn:
                onCollect();
                break;
            default:
                break;
            }
            
        }
    };
    
    /**
     * Applies the status fetched after each page load. An inactive article hides both share and
     * collect, and a collected one shows the cancel icon. It returns early if the activity is
     * closing, so no view is touched then, and a failure leaves the buttons as they were.
     */
    private HttpRequest.Callback articleStatusCallback = new HttpRequest.Callback<ArticleStatusEntity>() {
        @Override
        public void onSucc(ArticleStatusEntity result) {
            if(ArticleDetailActivity.this.isFinishing() || isFinished()){
                return;
            }
            isCollect = result.isCollect();
            shareImageBtn.setVisibility(result.isActive()?View.VISIBLE:View.GONE);
            collectImageBtn.setVisibility(result.isActive()?View.VISIBLE:View.GONE);
            collectImageBtn.setImageResource(isCollect?R.drawable.icon_title_bar_cancel_collect:R.drawable.icon_title_bar_collect);
        }

        @Override
        public void onFail(int ret, String info) {
        }

        @Override
        public ArticleStatusEntity doParse(JSONObject response) throws JSONException {
            // The status fields are inside the response's data object.
            return ArticleStatusEntity.parse(response.getJSONObject("data"));
        }
    };
    
    /**
     * Back first steps through the WebView's history and finishes the activity only when no
     * history is left; both the back control and the hardware back key come here.
     */
    private void onBack() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
    
    /**
     * Without a login, this opens LoginActivity and stops, so the user has to tap again after
     * logging in. Otherwise isCollect chooses cancel or collect, and category chooses the
     * endpoint; for example, CATEGORY_POST with isCollect true sends to URL_POST_CANCEL_COLLECT.
     */
    private void onCollect() {
        AccountSystem accountSystem = AccountSystem.getInstance(this);
        if(accountSystem.isLogon() == false) {
            LoginActivity.start(this);
            return;
        } else{
            String auth = accountSystem.getAccount().getAuth();
            if(isCollect) {
                String requestUrl;
                if (category == CollectionEntity.CATEGORY_POST) {
                    requestUrl = MyCollectionModel.URL_POST_CANCEL_COLLECT;
                } else {
                    requestUrl = MyCollectionModel.URL_ARTICLE_CANCEL_COLLECT;
                }
                MyCollectionModel.cancelCollect(this, auth, requestUrl , articleId, cancelCollectCallback);
            } else {
                MyCollectionModel.collect(this, auth, category == CollectionEntity.CATEGORY_POST ? MyCollectionModel.URL_POST_COLLECT : MyCollectionModel.URL_ARTICLE_COLLECT, articleId, collectCallback);
            }
        }
    }
    
    /**
     * doParse returns null, so success alone sets the flag and swaps the icon; the response body
     * is not read.
     */
    private HttpRequest.Callback collectCallback = new HttpRequest.Callback() {

        @Override
        public void onSucc(Object result) {
            if(ArticleDetailActivity.this.isFinishing() || isFinished()){
                return;
            }
            isCollect = true;
            collectImageBtn.setImageResource(R.drawable.icon_title_bar_cancel_collect);
            Tip.show(ArticleDetailActivity.this, "添加到我的收藏啦");
        }

        @Override
        public void onFail(int ret, String info) {
            if(ArticleDetailActivity.this.isFinishing() || isFinished()){
                return;
            }
            // A negative ret is shown as a network problem, and any other code as a plain collect
            // failure.
            if(ret < 0){
                Tip.show(ArticleDetailActivity.this, "网络连接不畅，等会儿再试试吧");
            }else{
                Tip.show(ArticleDetailActivity.this, "收藏失败了");
            }
        }

        @Override
        public Object doParse(JSONObject response) throws JSONException {
            return null;
        }
    };
    
    /**
     * Undoes a collect in the same way: success clears isCollect and restores the collect icon,
     * and failures are told apart by the sign of ret.
     */
    private HttpRequest.Callback cancelCollectCallback = new HttpRequest.Callback() {
        
        @Override
        public void onSucc(Object result) {
            if(ArticleDetailActivity.this.isFinishing() || isFinished()){
                return;
            }
            isCollect = false;
            collectImageBtn.setImageResource(R.drawable.icon_title_bar_collect);
            Tip.show(ArticleDetailActivity.this, "已经取消收藏啦");
            
        }

        @Override
        public Object doParse(JSONObject response) throws JSONException {
            return null;
        }

        @Override
        public void onFail(int ret, String info) {
            if(ArticleDetailActivity.this.isFinishing() || isFinished()){
                return;
            }
            if(ret < 0){
                Tip.show(ArticleDetailActivity.this, "网络连接不畅，等会儿再试试吧");
            }else{
                Tip.show(ArticleDetailActivity.this, "取消收藏失败");
            }
        }
    };
    
    /**
     * Runs the page's own WebviewBridge.share() function inside the WebView; nothing is shared
     * natively from this method.
     */
    private void onShare(){
        webView.loadUrl("javascript:WebviewBridge.share()");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBack so that it steps back in web history; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
