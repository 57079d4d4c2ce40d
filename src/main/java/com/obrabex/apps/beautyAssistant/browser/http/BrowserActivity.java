/*
 * Shows a web page through the H5Activity base class and styles it with this app's resources.
 * start passes the page title and URL as intent extras under "title" and "url". The overridden
 * setup methods only set colors, images and text on the views they receive: the title text, the
 * back and refresh buttons, the title bar and the loading view.
 */
package com.obrabex.apps.beautyAssistant.browser.http;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.h5.H5Activity;
import com.elrara.libs.h5.H5LoadingView;
import com.obrabex.apps.beautyAssistant.R;

/**
 * 网页加载
 */
public class BrowserActivity extends H5Activity {

    /**
     * The caller must be an Activity, because the new screen is started directly from it.
     */
    public static void start(Activity activity, String title, String url){
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    
    @Override
    protected void setupTitleTextView(TextView textView) {
        // Only makes the title text white; the title string itself is not set here.
        textView.setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    protected void setupLeftImageButton(ImageButton imageButton) {
        imageButton.setImageResource(R.drawable.icon_titlebar_back);
        imageButton.setBackgroundResource(R.drawable.bg_titlebar_button_selector);
    }

    @Override
    protected void setupRightImageButton(ImageButton imageButton) {
        // The right-hand button gets a refresh icon, and the same pressed-state background as the
        // back button.
        imageButton.setImageResource(R.drawable.icon_titlebar_refresh);
        imageButton.setBackgroundResource(R.drawable.bg_titlebar_button_selector);

    }

    @Override
    protected void setupTitleLayout(RelativeLayout layout) {
        // Colors the whole title bar before the divider view is added along its bottom edge.
        layout.setBackgroundColor(getResources().getColor(R.color.title_bg));

        ImageView imageView = new ImageView(this);
        // The height is 1 pixel, so this draws a full-width divider line along the bottom of the
        // title bar.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        imageView.setBackgroundColor(getResources().getColor(R.color.divider));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(imageView, layoutparams);
    }

    @Override
    protected void setupLoadingView(H5LoadingView loadingView) {
        // Shows a loading drawable and a Chinese "loading" message while the page loads.
        loadingView.setLoadingDrawable(R.drawable.icon_query_loading);
        loadingView.setLoadingStr("正在加载中");
    }
    
}
