/*
 * Copies a LabelEntity and adds a mutable selected flag, which HomeController toggles and
 * TabLabelItemView reads when rendering.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

public class TabLabelEntity extends LabelEntity {
    private boolean _isSelected;

    public TabLabelEntity(LabelEntity labelEntity, boolean isSelected){
        super(labelEntity);
        this._isSelected = isSelected;
    }

    public boolean isSelected() {
        return _isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this._isSelected = isSelected;
    }
}
