/*
 * Handles navigation and errors for DspH5Activity's WebView. Links on the same host as the static
 * currentUrl load in place and others go to ExternalOpener. A load error sets the activity's
 * loadFailed flag and shows a toast chosen by the error code, while the page callbacks only log.
 */
package com.elrara.dsp.dtdsp.util.h5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrara.dsp.dtdsp.util.Logger;
import com.elrara.dsp.dtdsp.util.ToastUtil;

class H5WebViewClient extends WebViewClient {
    final DspH5Activity activity;
    H5WebViewClient(DspH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page bridge is for the opened page's own site: a link elsewhere opens outside.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(DspH5Activity.currentUrl).getHost())) {
            return false;
        }
        activity.openLink(url);
        // true tells the WebView to drop the navigation it would have made.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger.debug(DspH5Activity.TAG, "onLoadResource, url=" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug(DspH5Activity.TAG, "onPageFinished, url=" + url);
        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(DspH5Activity.TAG, "onPageStarted, url=" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug(DspH5Activity.TAG, "onReceivedError, errorCode=" + errorCode
                        + ",desc=" + description + ",failingUrl=" + failingUrl
        );

        // Read by H5WebChromeClient when progress reaches 100 to keep the page hidden and skip the
        // title update.
        activity.loadFailed = true;
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
                ToastUtil.show(activity, "连接服务器错误，请确保网络正常~");
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                ToastUtil.show(activity, "域名无法解析，请确保网络正常~");
                break;
            default:
                ToastUtil.show(activity, "网络不给力，快检查下你的网络吧");
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
