/*
 * Copies WebView load progress to the activity's progress bar and, at 100, ends the load: it hides
 * the bar, then either shows the page with an updated title or, when H5WebViewClient has set
 * DspH5Activity.loadFailed, leaves the view as it is.
 */
package com.elrara.dsp.dtdsp.util.h5;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elrara.dsp.dtdsp.util.Logger;

class H5WebChromeClient extends WebChromeClient {
    final DspH5Activity activity;
    H5WebChromeClient(DspH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        Logger.warn(DspH5Activity.TAG, "progress:" + progress);
        super.onProgressChanged(view, progress);
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(View.VISIBLE);
        if (progress == 100) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            if (!activity.loadFailed) {
                Logger.debug(DspH5Activity.TAG, "progress 100, showDataView");
                String name = view.getTitle();
                if (name != null && !name.contains(".com")) {
                    DspH5Activity.pageTitle = name;
                }
                activity.titleView.setText(DspH5Activity.pageTitle);
                activity.showWebView();
            } else {
                Logger.debug(DspH5Activity.TAG, "progress 100, showError");
            }
            // Reset after every finished load so the next page starts unflagged.
            activity.loadFailed = false;
        }
    }
}
