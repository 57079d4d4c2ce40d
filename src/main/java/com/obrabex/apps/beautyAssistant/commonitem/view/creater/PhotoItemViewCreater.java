/*
 * Supplies the CommonItemReference.ViewCreater for photo entries: each create call builds a
 * PhotoItemView bound to the given activity, parent tag and root container, and returns it typed
 * as a BaseItemView.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view.creater;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.CommonItemReference;
import com.obrabex.apps.beautyAssistant.commonitem.entity.PhotoItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;
import com.obrabex.apps.beautyAssistant.commonitem.view.PhotoItemView;

public class PhotoItemViewCreater implements CommonItemReference.ViewCreater<PhotoItemEntity> {

    /**
     * Nothing is cached, so every call returns a fresh view instance.
     */
    @Override
    public BaseItemView<PhotoItemEntity> create(Activity activity, String parentTag, ViewGroup root) {
        return new PhotoItemView(activity, parentTag, root);
    }

}
