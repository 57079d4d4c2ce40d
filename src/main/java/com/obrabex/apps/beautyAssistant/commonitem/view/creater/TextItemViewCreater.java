/*
 * Supplies the CommonItemReference.ViewCreater for text entries: each create call builds a
 * TextItemView bound to the given activity, parent tag and root container, and returns it typed as
 * a BaseItemView.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view.creater;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.CommonItemReference;
import com.obrabex.apps.beautyAssistant.commonitem.entity.TextItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;
import com.obrabex.apps.beautyAssistant.commonitem.view.TextItemView;

public class TextItemViewCreater implements CommonItemReference.ViewCreater<TextItemEntity> {

    /**
     * Nothing is cached, so every call returns a fresh view instance.
     */
    @Override
    public BaseItemView<TextItemEntity> create(Activity activity, String parentTag, ViewGroup root) {
        return new TextItemView(activity, parentTag, root);
    }

}
