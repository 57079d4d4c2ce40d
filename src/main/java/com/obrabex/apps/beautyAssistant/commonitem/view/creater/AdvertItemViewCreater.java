/*
 * Supplies the CommonItemReference.ViewCreater for advert entries: each create call builds an
 * AdvertItemView bound to the given activity, parent tag and root container, and returns it typed
 * as a BaseItemView.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view.creater;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.CommonItemReference;
import com.obrabex.apps.beautyAssistant.commonitem.entity.AdvertItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.AdvertItemView;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;

public class AdvertItemViewCreater implements CommonItemReference.ViewCreater<AdvertItemEntity> {

    /**
     * Nothing is cached, so every call returns a fresh view instance.
     */
    @Override
    public BaseItemView<AdvertItemEntity> create(Activity activity, String parentTag, ViewGroup root) {
        return new AdvertItemView(activity, parentTag, root);
    }
}
