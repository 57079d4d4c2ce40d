/*
 * Thin LabelEntity subclass, built by copying every field of a source label.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.model;

import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

public class LabelEditEntity extends LabelEntity {
    public LabelEditEntity(LabelEntity src) {
        super(src);
    }
}
