/*
 * Shows a list of image URLs in a dialog as a full-width swipeable pager, with a "current/total"
 * counter. The pager adapter gets a callback. A tap cancels the dialog, and a long press opens a
 * bottom menu whose single save item hands the URL to PhotoDownloader. Each page change updates
 * currentIndex and redraws the counter.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowserDialog extends Dialog {

    private Activity activity;
    private ViewPager viewPager;
    private List<String> urlList;
    private RelativeLayout dotLayout;
    private TextView currentText;
    /**
     * Zero-based index of the page on screen; the counter shows this value plus one.
     */
    private int currentIndex;
    private int totalSize;
    
    /**
     * urlList must not be null, because its size is read at once. defaultIndex picks the first
     * page shown.
     */
    public PhotoBrowserDialog(Activity activity, List<String> urlList, int defaultIndex) {
        super(activity, R.style.nobackdialog);
        this.activity = activity;
        this.urlList = urlList;
        this.totalSize = urlList.size();
        this.currentIndex = defaultIndex;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_browser, null);
        dotLayout = (RelativeLayout)view.findViewById(R.id.dialog_photo_browser_dot);
        currentText = (TextView)view.findViewById(R.id.dialog_photo_browser_current_text);
        viewPager = (ViewPager)view.findViewById(R.id.dialog_photo_browser_viewpager);
        PhotoBrowserPagerAdapter adapter = new PhotoBrowserPagerAdapter(urlList, new PhotoCallback());
        viewPager.setAdapter(adapter);
        // Passing false skips the scroll animation, so the dialog opens directly on the chosen
        // page.
        viewPager.setCurrentItem(currentIndex, false);
        // The page listener is only attached after this point, so the counter for the starting
        // page is set by hand here.
        setCurrentDot();
        viewPager.setOnPageChangeListener(new PageChangeListener());
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
    
    private void setCurrentDot(){
        // Hides the counter when the index is outside 0..totalSize-1, for example with an empty
        // list or defaultIndex 5 with three URLs. Otherwise, index 1 of 3 shows "2/3".
        if(currentIndex < 0 || currentIndex > totalSize - 1){
            dotLayout.setVisibility(View.GONE);
        }else{
            dotLayout.setVisibility(View.VISIBLE);
            currentText.setText((currentIndex + 1) + "/" + totalSize);
        }
    }
    
    @Override
    public void show() {
        super.show();
        // Applied once the window exists after super.show().
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * Builds a one-item bottom menu. Choosing position 0 saves the image at url and closes the
     * menu; any other position does nothing.
     */
    private void longClick(final String url){
        List<String> itemList = new ArrayList<String>(1);
        itemList.add("保存到手机");
        final BottomDialog bottomDialog = new BottomDialog(activity, itemList);
        bottomDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position){
                case 0:
                    new PhotoDownloader(activity).save(url);
                    bottomDialog.dismiss();
                    break;
                default:
                    break;
                }
            }
        });
        bottomDialog.show();
    }
    
    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentIndex in step with the pager so the counter matches the visible page.
            currentIndex = position;
            setCurrentDot();
        }
        
    }
    
    /**
     * 照片浏览回调
     */
    private class PhotoCallback implements PhotoBrowserPagerAdapter.Callback{

        @Override
        public void onClick() {
            // Uses cancel rather than dismiss, so any cancel listener set on this dialog also
            // runs.
            cancel();
        }

        @Override
        public void onLongClick(String url, int position) {
            longClick(url);
        }
        
    }
    
}
