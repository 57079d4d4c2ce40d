/*
 * Holds one category section of the edit screen, a title above a grid; render sets the title and
 * gives the grid its adapter.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.view;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.view.ScrollInsideGridView;

public class LabelClassifyView {

    private final View _view;
    private final TextView _classifiedLabelTitleTxt;
    private final ScrollInsideGridView _classifiedLabelGrid;

    public LabelClassifyView(View view) {
        _view = view;
        _classifiedLabelTitleTxt = (TextView) _view.findViewById(R.id.classified_label_title_txt);
        _classifiedLabelGrid = (ScrollInsideGridView) _view.findViewById(R.id.classified_label_grid);
    }

    public void render(String title,
                       BaseAdapter adapter) {
        _classifiedLabelTitleTxt.setText(title);
        // Setting an adapter replaces any adapter the grid had before.
        _classifiedLabelGrid.setAdapter(adapter);
    }

    public View getView() {
        return _view;
    }

}
