/*
 * Builds a ViewPager page for each url on demand. instantiateItem inflates the layout, hands it
 * with its url, position and callback to PhotoBrowserItemView, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity and
 * destroyItem removes it.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

/**
 * One page per url; each page is inflated from item_photo_browser and bound by
 * PhotoBrowserItemView.
 */
class PhotoBrowserPagerAdapter extends PagerAdapter {

    /**
     * Read on every getCount and instantiateItem; after changing it the adapter needs
     * notifyDataSetChanged.
     */
    private List<String> urlList;
    private Callback callback;

    PhotoBrowserPagerAdapter(List<String> urlList, Callback callback) {
        this.urlList = urlList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so that the view is added only once, by the addView below.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_browser, container, false);
        new PhotoBrowserItemView(itemView, urlList.get(position), position, callback);
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    interface Callback {
        void onClick();
        void onLongClick(String url, int position);
    }
}
