/*
 * Binds a RenderEntity into an item through render and exposes its View.
 */
package com.elrara.libs.common.adapter;

import android.view.View;

public interface CommonItemView <T extends RenderEntity>{
	void render(T data);
	View getView();
}
