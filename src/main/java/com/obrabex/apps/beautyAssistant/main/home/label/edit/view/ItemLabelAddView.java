/*
 * Holds one grid cell for a label that can be added; render shows the label's name and sends
 * clicks on both the text and the add icon to the same listener.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;

public class ItemLabelAddView {

    private View _view;

    private final TextView _labelTxt;
    private final ImageView _operateImg;

    public ItemLabelAddView(View view) {
        _view = view;
        _labelTxt = (TextView) _view.findViewById(R.id.item_label_can_add_txt);
        _operateImg = (ImageView) _view.findViewById(R.id.item_drag_label_add);
    }


    public void render(final LabelEditEntity labelEditEntity
            , View.OnClickListener editListener) {
        _labelTxt.setText(labelEditEntity.getName());
        _labelTxt.setOnClickListener(editListener);
        _operateImg.setOnClickListener(editListener);
        // INVISIBLE rather than GONE keeps the icon's space in the layout; the text stays
        // clickable either way.
        _operateImg.setVisibility(labelEditEntity.canEdit() ? View.VISIBLE : View.INVISIBLE);
    }

    public View getView() {
        return _view;
    }

}
