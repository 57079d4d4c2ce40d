/*
 * Holds one cell of the user's draggable label list; render shows the name and wires only the
 * remove icon to the listener.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;

public class ItemLabelDragView {

    private View _view;

    private final TextView _labelTxt;
    private final ImageView _operateImg;

    public ItemLabelDragView(View view) {
        _view = view;
        _labelTxt = (TextView) _view.findViewById(R.id.item_drag_label_txt);
        _operateImg = (ImageView) _view.findViewById(R.id.item_drag_label_remove_img);
    }


    public void render(final LabelEditEntity labelEditEntity
            , View.OnClickListener editListener) {
        _labelTxt.setText(labelEditEntity.getName());
        _operateImg.setOnClickListener(editListener);
        // Non-editable labels hide the remove icon but keep its space, and their text is drawn
        // disabled.
        _operateImg.setVisibility(labelEditEntity.canEdit() ? View.VISIBLE : View.INVISIBLE);
        _labelTxt.setEnabled(labelEditEntity.canEdit());
    }

    public View getView() {
        return _view;
    }

}
