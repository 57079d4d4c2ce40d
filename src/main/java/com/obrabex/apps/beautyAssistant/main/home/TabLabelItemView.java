/*
 * Holds one tab label's view and renders its name, marking the selected label with the view's
 * selected state at full scale and showing others at 0.8 scale.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obrabex.apps.beautyAssistant.R;

public class TabLabelItemView extends RecyclerView.ViewHolder {
    private View _itemView;
    private final TextView _tabLabelTxt;

    public TabLabelItemView(View itemView) {
        super(itemView);
        this._itemView = itemView;

        _tabLabelTxt = (TextView) itemView.findViewById(R.id.tab_label_txt);
    }

    public void render(TabLabelEntity labelEntity) {
        _tabLabelTxt.setText(labelEntity.getName());
        // Both branches set the selected state and the scale, since a recycled holder may carry
        // the previous label's look.
        if(labelEntity.isSelected()){
            _tabLabelTxt.setSelected(true);
            ViewHelper.setScaleX(_tabLabelTxt, 1);
            ViewHelper.setScaleY(_tabLabelTxt, 1);
        } else {
            _tabLabelTxt.setSelected(false);
            ViewHelper.setScaleX(_tabLabelTxt, 0.8f);
            ViewHelper.setScaleY(_tabLabelTxt, 0.8f);
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        _itemView.setOnClickListener(l);
    }

}
