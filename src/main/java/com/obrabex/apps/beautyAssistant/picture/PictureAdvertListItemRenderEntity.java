/*
 * Adapter item for a picture-list advert: it creates a PictureAdvertListItemView and carries the
 * ad that view has loaded.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.view.ViewGroup;

import com.elrara.dsp.dtdsp.baseEntity.AbsNativeEntity;
import com.obrabex.apps.beautyAssistant.common.adapter.CommonItemView;
import com.obrabex.apps.beautyAssistant.common.adapter.RenderEntity;

public class PictureAdvertListItemRenderEntity implements RenderEntity {
	
	/**
	 * Null until the view's first successful render stores the loaded ad here; later binds then
	 * reuse it instead of requesting again.
	 */
	private AbsNativeEntity absAdEntity;

	@Override
	public CommonItemView createView(ViewGroup parent) {
		return new PictureAdvertListItemView(parent);
	}

	public AbsNativeEntity getAbsAdEntity() {
		return absAdEntity;
	}

	public void setAbsAdEntity(AbsNativeEntity absAdEntity) {
		this.absAdEntity = absAdEntity;
	}
}
