/*
 * List adapter for one category's addable labels, drawing each one with ItemLabelAddView. It reads
 * the list it was given directly, so removals made elsewhere show after notifyDataSetChanged. Taps
 * report only the position to a single listener.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.view.ItemLabelAddView;

import java.util.List;

public class LabelItemAddAdapter extends BaseAdapter {

    public interface OnEditListener {
        void onEdit(int position);
    }
    private OnEditListener _onEditListener;

    private List<LabelEditEntity> _labelEditEntityList;

    public LabelItemAddAdapter(List<LabelEditEntity> labelEditEntityList) {
        _labelEditEntityList = labelEditEntityList;
    }

    @Override
    public int getCount() {
        return _labelEditEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return _labelEditEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
         // The position serves as the id, so ids shift when items are removed.
         return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemLabelAddView itemView;
        // Views are recycled: an item view is inflated once and kept in the tag, then reused and
        // rendered again for each position.
        if (null == convertView) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            itemView = new ItemLabelAddView(layoutInflater.inflate(R.layout.item_label_has_add, parent, false));
            convertView = itemView.getView();
            convertView.setTag(itemView);
        } else {
            itemView = (ItemLabelAddView) convertView.getTag();
        }

        // A new click listener captures this call's position, so a recycled view reports its
        // current position. The listener must be set before any tap, since it is called without a
        // null check.
        itemView.render(_labelEditEntityList.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onEditListener.onEdit(position);
            }
        });

        return convertView;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        _onEditListener = onEditListener;
    }
}
