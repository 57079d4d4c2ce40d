package com.obrabex.apps.beautyAssistant.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * List adapter over render entities. The view type is the index of the entity's class in
 * renderTypes, and each entity builds its own row view. The caller's list is kept, not copied.
 */
public class CommonBaseAdapter extends BaseAdapter {

    private List<RenderEntity> list;
    private List<Class> renderTypes;

    public CommonBaseAdapter(List<RenderEntity> list, Class[] renderTypes) {
        this.list = list;
        this.renderTypes = Arrays.asList(renderTypes);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RenderEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return renderTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return renderTypes.indexOf(getItem(position).getClass());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RenderEntity entity = getItem(position);
        CommonItemView itemView;
        // A recycled row has the same view type, so its tag holds a view built for this class.
        if (convertView == null) {
            itemView = entity.createView(parent);
            itemView.getView().setTag(itemView);
        } else {
            itemView = (CommonItemView) convertView.getTag();
        }
        itemView.render(entity);
        return itemView.getView();
    }
}
