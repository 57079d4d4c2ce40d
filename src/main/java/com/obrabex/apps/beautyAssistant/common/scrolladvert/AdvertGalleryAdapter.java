package com.obrabex.apps.beautyAssistant.common.scrolladvert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of the banner gallery. With two or more adverts the count is Integer.MAX_VALUE and a
 * position maps to advert position % getSize(), so the gallery loops both ways. Subclasses build
 * the page in initView.
 */
public class AdvertGalleryAdapter extends BaseAdapter {

    protected Context context;
    protected List data;

    public AdvertGalleryAdapter(Context context, List<?> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The real number of adverts.
     */
    public int getSize() {
        return data.size();
    }

    @Override
    public int getCount() {
        return getSize() > 1 ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position % getSize());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    protected View initView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }
}
