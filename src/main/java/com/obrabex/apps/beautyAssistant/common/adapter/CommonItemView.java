/*
 * Contract for a list item view: renders one entity and exposes its View.
 */
package com.obrabex.apps.beautyAssistant.common.adapter;

import android.view.View;

public interface CommonItemView <T extends RenderEntity> {
	public void render(T entity);
	public View getView();
}
