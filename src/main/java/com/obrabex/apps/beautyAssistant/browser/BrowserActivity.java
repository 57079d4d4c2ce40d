/*
 * Styles the web page screen that H5Activity provides. Each init hook gets a view created outside
 * this class and applies this app's resources to it: back and menu icons, a coloured title bar
 * with a split line, white title text and the loading indicator. The static start method opens the
 * screen with a title and a url.
 */
package com.obrabex.apps.beautyAssistant.browser;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.h5.H5Activity;
import com.elrara.libs.h5.H5LoadingView;
import com.obrabex.apps.beautyAssistant.R;

public class BrowserActivity extends H5Activity {
    
    @Override
    protected void initBackButton(ImageButton btn) {
        btn.setImageResource(R.drawable.all_top_icon_back);
        // The back and menu buttons share this background drawable, so changing it here changes
        // both.
        btn.setBackgroundResource(R.drawable.all_top_topbtn_back);
    }
    
    @Override
    protected void initMenuButton(ImageButton btn) {
        btn.setImageResource(R.drawable.all_top_icon_menu);
        btn.setBackgroundResource(R.drawable.all_top_topbtn_back);
    }
    
    @Override
    protected void initTitleBar(RelativeLayout layout) {
        layout.setBackgroundColor(getResources().getColor(R.color.all_top_bg));
        
        // one pixel split line along the bottom of the title bar
        ImageView splitLine = new ImageView(this);
        // FILL_PARENT makes the line as wide as the title bar, and the height argument of 1 is in
        // pixels, not dp.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
        splitLine.setBackgroundColor(getResources().getColor(R.color.all_top_split_line));
        // Pins the line to the bottom edge so it sits under the buttons and title rather than at
        // the top.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(splitLine, lineParams);
    }
    
    @Override
    protected void initTitleText(TextView text) {
        text.setTextColor(getResources().getColor(android.R.color.white));
    }
    
    @Override
    protected void initLoadingView(H5LoadingView loadingView) {
        loadingView.setLoadingDrawable(R.drawable.page_loading_icon_small);
        loadingView.setLoadingStr("\u6b63\u5728\u52a0\u8f7d\u4e2d");
    }

    /**
     * Puts the title and url in the extras under the keys "title" and "url". The given activity
     * both builds the Intent and starts it, so it must be live.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
