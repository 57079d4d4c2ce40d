/*
 * Wraps the home view pager, the horizontal tab-strip RecyclerView, the back-to-top button and the
 * edit-label button found in the root view. The strip's horizontal scroll is summed in
 * scrollCounter to show or hide back-to-top. setTabPosition moves the pager and then centers the
 * matching tab in the strip. setPagerAdapter resets that scroll tracking.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elrara.libs.util.DTUtil;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.libs.common.util.DeviceInfo;

public class HomePagerView  {
    /**
     * Threshold in dp, converted to pixels with DTUtil.dp2px on each scroll event.
     */
    private static final int OFFSET_TO_SHOW_BACK_TO_TOP = 25;

    /**
     * Running sum of the strip's horizontal dx; it grows as the strip scrolls toward its end and
     * shrinks when it scrolls back.
     */
    private int scrollCounter = 0;

    private final ViewPager _homeViewPager;
    private final ImageView _backToTopBtn;
    private final ImageView _homeEditLabelBtn;
    private final RecyclerView _homeLabelListView;
    private final LinearLayoutManager _linearLayoutManager;

    public HomePagerView(View rootView){
        _homeViewPager = (ViewPager) rootView.findViewById(R.id.home_view_pager);
        // Keeps 3 pages on each side of the current one alive instead of recreating them.
        _homeViewPager.setOffscreenPageLimit(3);

        _backToTopBtn = (ImageView) rootView.findViewById(R.id.home_tab_back_to_top_imageview);
        _homeEditLabelBtn = (ImageView) rootView.findViewById(R.id.home_edit_label_btn);
        _homeLabelListView = (RecyclerView) rootView.findViewById(R.id.home_label_list_view);
        _linearLayoutManager =
                new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        _homeLabelListView.setLayoutManager(_linearLayoutManager);

        _homeLabelListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx is negative when scrolling back, so the sum tracks the offset from the
                // strip's start.
                scrollCounter += dx;
                if (scrollCounter > DTUtil.dp2px(recyclerView.getContext(), OFFSET_TO_SHOW_BACK_TO_TOP)) {
                    _backToTopBtn.setVisibility(View.VISIBLE);
                } else {
                    _backToTopBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        _backToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the strip, not the pager, back to its first tab; the resulting scroll
                // events lower scrollCounter and hide the button again.
                _homeLabelListView.smoothScrollToPosition(0);
            }
        });
    }

    public void setTabPosition(int tabPosition) {
        _homeViewPager.setCurrentItem(tabPosition);

        scrollCurrentTabToCenter(tabPosition);
    }

    /**
     * Posted so it runs after the pending layout, when the tab's view may exist. Example: screen
     * width 1080 and item width 200 give target 440. An item whose left edge is at 700 gives
     * offset 260, and the strip scrolls by 260 to center it. If the view is not laid out, the
     * strip just scrolls that position into view.
     */
    private void scrollCurrentTabToCenter(final int tabPosition) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View itemView = _linearLayoutManager.findViewByPosition(tabPosition);
                if(itemView != null){
                    int itemWidth = itemView.getWidth();
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    int target = (DeviceInfo.getScreenWidth(_homeLabelListView.getContext()) - itemWidth) / 2;
                    int current = location[0];
                    int offset = current - target;
                    _homeLabelListView.smoothScrollBy(offset, 0);
                } else {
                    _homeLabelListView.smoothScrollToPosition(tabPosition);
                }
            }
        });

    }

    public int getTabPosition() {
        return _homeViewPager.getCurrentItem();
    }


    public void setPagerAdapter(PagerAdapter adapter) {
        // Clears the strip's scroll tally and hides back-to-top whenever the pager content is
        // replaced.
        scrollCounter = 0;
        _backToTopBtn.setVisibility(View.GONE);
        _homeViewPager.setAdapter(adapter);
    }

    public void setOnPagerChange(ViewPager.OnPageChangeListener l ){
        _homeViewPager.setOnPageChangeListener(l);
    }

    public void setTabLabelAdapter(TabLabelAdapter tabLabelAdapter) {
        _homeLabelListView.setAdapter(tabLabelAdapter);
    }

    public void setOnEditLabelBtnClickListener(View.OnClickListener l) {
        _homeEditLabelBtn.setOnClickListener(l);
    }

    public int getCurrentTabPosition() {
        return _homeViewPager.getCurrentItem();
    }
}
