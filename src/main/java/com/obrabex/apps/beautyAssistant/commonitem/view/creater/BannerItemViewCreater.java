/*
 * Supplies the CommonItemReference.ViewCreater for banner entries: each create call builds a
 * BannerItemView bound to the given activity, parent tag and root container, and returns it typed
 * as a BaseItemView.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view.creater;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.CommonItemReference;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.BannerItemView;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;

public class BannerItemViewCreater implements CommonItemReference.ViewCreater<BannerItemEntity> {

    /**
     * Nothing is cached, so every call returns a fresh view instance.
     */
    @Override
    public BaseItemView<BannerItemEntity> create(Activity activity, String parentTag, ViewGroup root) {
        return new BannerItemView(activity, parentTag, root);
    }

}
