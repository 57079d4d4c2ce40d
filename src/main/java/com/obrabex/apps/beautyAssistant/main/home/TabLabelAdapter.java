/*
 * Shows each TabLabelEntity of a list it holds by reference as a TabLabelItemView, and passes item
 * clicks with the bound position to an optional listener. Because the list is shared, callers
 * change it in place and then call notifyDataSetChanged.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.R;

import java.util.List;

public class TabLabelAdapter extends RecyclerView.Adapter<TabLabelItemView> {
    private List<TabLabelEntity> _tabList;
    OnItemClickListener _onItemClickListener;

    public TabLabelAdapter(List<TabLabelEntity> tabList){
        this._tabList = tabList;
    }

    @Override
    public TabLabelItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabLabelItemView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tab_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabLabelItemView holder, final int position) {
        // A new click listener is set on every bind, replacing the one from the holder's previous
        // position; clicks do nothing while no listener is set.
        holder.render(_tabList.get(position));

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_onItemClickListener != null){
                    _onItemClickListener.onItemClick(holder, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return _tabList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this._onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TabLabelItemView itemView, int position);
    }
}
