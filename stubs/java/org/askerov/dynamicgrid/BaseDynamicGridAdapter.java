// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid): the adapter of a DynamicGridView,
// a BaseAdapter over its own copy of the items, with stable ids and the grid's column count.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final ArrayList<Object> mItems = new ArrayList<>();
    private final HashMap<Object, Long> mIds = new HashMap<>();
    private long mNextId;
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mColumnCount = columnCount;
        for (Object item : items) {
            addId(item);
            mItems.add(item);
        }
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        Long id = mIds.get(getItem(position));
        return id == null ? AdapterView.INVALID_ROW_ID : id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void add(Object item) {
        addId(item);
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, Object item) {
        addId(item);
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void add(List<?> items) {
        for (Object item : items) {
            addId(item);
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        mItems.remove(item);
        mIds.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        mIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Moves the item at originalPosition to newPosition (called by the grid while an item is dragged).
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < getCount()) {
            DynamicGridUtils.reorder(mItems, originalPosition, newPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Whether the item at position may be dragged or displaced by a drag.
     */
    public boolean canReorder(int position) {
        return true;
    }

    private void addId(Object item) {
        if (!mIds.containsKey(item)) {
            mIds.put(item, mNextId++);
        }
    }
}
