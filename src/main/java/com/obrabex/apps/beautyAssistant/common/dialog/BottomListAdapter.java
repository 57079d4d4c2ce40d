/*
 * Fills the bottom dialog's list with one inflated text row per string, reusing recycled rows and
 * putting the string at the same position into the row's text view.
 */
package com.obrabex.apps.beautyAssistant.common.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

/**
 * Rows of the bottom dialog: one text per item.
 */
class BottomListAdapter extends BaseAdapter {

    /**
     * Kept as given, not copied, so later changes to the caller's list show once the list redraws;
     * a null list fails in getCount.
     */
    private List<String> dataList;

    BottomListAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_bottom, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.popup_bottom_item_txt)).setText(getItem(position));
        return convertView;
    }
}
