/*
 * Feeds a ListView of search results from a mixed list of photo items, text items and section
 * tags. getItemViewType sorts each entry into one of three types, and getView passes the position
 * to the matching builder. That builder reuses the holder stored as the row's tag or creates one.
 * The word list set by refresh is handed to every photo and text row as it is bound, so calling
 * refresh re-binds the visible rows with the new words.
 */
package com.obrabex.apps.beautyAssistant.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.search.entity.SearchTagItemEntity;
import com.obrabex.apps.beautyAssistant.search.view.SearchPhotoItemView;
import com.obrabex.apps.beautyAssistant.search.view.SearchTagItemView;
import com.obrabex.apps.beautyAssistant.search.view.SearchTextItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    /**
     * These three values index the ListView's recycling pools, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_TAG   = 0;
    private static final int TYPE_TEXT  = 1;
    private static final int TYPE_PHOTO = 2;

    private Activity            activity;
    /**
     * Held by reference, not copied: changes the caller makes to this list show in getCount and
     * getView once notifyDataSetChanged runs.
     */
    private List<Object>        dataList;
    private List<String>        wordList = new ArrayList<String>();

    SearchListAdapter(Activity activity, List<Object> list) {
        this.activity = activity;
        this.dataList = list;
    }

    void refresh(List<String> wordList) {
        this.wordList = wordList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed above
        // a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return; a smaller count
        // would let ListView hand a row of one type to the builder of another.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object entity = getItem(position);
        // Photo is tested before text, so an object that is both counts as a photo. Every other
        // object falls through to TYPE_TAG and must be a SearchTagItemEntity for the cast in
        // getSearchTagItemView to succeed.
        return (entity instanceof PhotoItemEntity) ? TYPE_PHOTO : ((entity instanceof TextItemEntity) ? TYPE_TEXT : TYPE_TAG);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        return (viewType == TYPE_PHOTO) ? getSearchPhotoItemView(position, convertView, parent)
                : ((viewType == TYPE_TEXT) ? getSearchTextItemView(position, convertView, parent)
                        : getSearchTagItemView(position, convertView, parent));
    }

    private View getSearchTextItemView(int position, View convertView, ViewGroup parent) {
        SearchTextItemView itemView = null;
        if (null == convertView) {
            itemView = new SearchTextItemView(activity, activity.getClass().getSimpleName(), parent);
            convertView = itemView.getView();
            convertView.setTag(itemView);
        }
        else {
            // A recycled convertView comes from the same type pool, so its tag is the holder this
            // method stored when the row was first made.
            itemView =  (SearchTextItemView) convertView.getTag();
        }
        itemView.setData((TextItemEntity) getItem(position), wordList);

        return convertView;
    }

    private View getSearchPhotoItemView(int position, View convertView, ViewGroup parent) {
        SearchPhotoItemView itemView = null;
        if (null == convertView) {
            itemView = new SearchPhotoItemView(activity, activity.getClass().getSimpleName(), parent);
            convertView = itemView.getView();
            convertView.setTag(itemView);
        }
        else {
            itemView = (SearchPhotoItemView) convertView.getTag();
        }
        itemView.setData((PhotoItemEntity) getItem(position), wordList);

        return convertView;
    }

    private View getSearchTagItemView(int position, View convertView, ViewGroup parent) {
        SearchTagItemView itemView = null;
        if (null == convertView) {
            itemView = new SearchTagItemView(activity, parent);
            convertView = itemView.getView();
            convertView.setTag(itemView);
        }
        else {
            itemView =  (SearchTagItemView) convertView.getTag();
        }
        itemView.render((SearchTagItemEntity) getItem(position));

        return convertView;
    }
}
