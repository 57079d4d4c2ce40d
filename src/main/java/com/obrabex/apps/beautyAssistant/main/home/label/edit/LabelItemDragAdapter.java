/*
 * Adapter for the draggable grid of chosen labels, built on the dynamic-grid library's base
 * adapter. It keeps its own reference to the list given at construction and mirrors every add,
 * remove and clear into it before calling the base class. getCount, getItem and getView read only
 * that list. Reordering during a drag rewrites the list directly, and labels whose entity says
 * they cannot be edited cannot be moved.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.view.ItemLabelDragView;

import java.util.Collection;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridUtils;

public class LabelItemDragAdapter extends BaseDynamicGridAdapter {

    public interface OnEditListener {
        void onEdit(ItemLabelDragView itemView, int position);
    }
    private OnEditListener _onEditListener;

    /**
     * The same list object passed to super. The overrides below keep this list and the base
     * class's data changed together.
     */
    private final List<LabelEditEntity> _labelEditEntityList;

    public LabelItemDragAdapter(Context context, List<LabelEditEntity> labelEditEntityList, int minColumnCount) {
        super(context, labelEditEntityList, minColumnCount);
        _labelEditEntityList = labelEditEntityList;
    }

    @Override
    public void clear() {
        _labelEditEntityList.clear();
        super.clear();
    }

    @Override
    public void add(Object item) {
        _labelEditEntityList.add((LabelEditEntity) item);
        super.add(item);
    }

    @Override
    public void add(int position, Object item) {
        _labelEditEntityList.add(position, (LabelEditEntity) item);
        super.add(position, item);
    }

    @Override
    public void add(List<?> items) {
        // Unchecked cast: every element must be a LabelEditEntity, or later reads through getItem
        // fail with ClassCastException.
        _labelEditEntityList.addAll((Collection<? extends LabelEditEntity>) items);
        super.add(items);
    }

    @Override
    public void remove(Object item) {
        _labelEditEntityList.remove(item);
        super.remove(item);
    }

    @Override
    public int getCount() {
        // The count comes from this list, not from the base class's data.
        return _labelEditEntityList.size();
    }

    @Override
    public LabelEditEntity getItem(int position) {
        return _labelEditEntityList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemLabelDragView itemView;
        if (null == convertView) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            itemView = new ItemLabelDragView(layoutInflater.inflate(R.layout.item_label_drag, parent, false));
            convertView = itemView.getView();
            convertView.setTag(itemView);
        } else {
            itemView = (ItemLabelDragView) convertView.getTag();
        }

        final ItemLabelDragView view = itemView;
        // The click listener captures the final view and the position. The edit listener must be
        // set before any tap.
        itemView.render(_labelEditEntityList.get(position), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    _onEditListener.onEdit(view, position);
            }
        });

        return convertView;
    }
    public void setOnEditListener(OnEditListener onEditListener) {
        _onEditListener = onEditListener;
    }

    public LabelEditEntity get(int position) {
        return _labelEditEntityList.get(position);
    }

    public int size() {
        return getCount();
    }

    /**
     * Returns the live list, not a copy. Changes made by callers show in the grid after a notify.
     */
    public List<LabelEditEntity> getList() {
        return _labelEditEntityList;
    }

    public LabelEditEntity removeAndReturn(int position) {
        // The item is looked up by position and then removed by object, so if equal entries exist,
        // the first equal one is removed.
        LabelEditEntity item = get(position);
        _labelEditEntityList.remove(item);
        super.remove(item);
        return item;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Moves past the last item are ignored, e.g. with 4 labels, a move to position 4 leaves
        // the order unchanged.
        if (newPosition < getCount()) {
            DynamicGridUtils.reorder(_labelEditEntityList, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        // Only labels whose canEdit is true can be dragged.
        return getItem(position).canEdit();
    }
}
