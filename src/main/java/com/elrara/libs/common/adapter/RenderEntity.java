/*
 * Data item that builds its own CommonItemView inside a given parent ViewGroup.
 */
package com.elrara.libs.common.adapter;

import android.view.ViewGroup;

public interface RenderEntity {
	CommonItemView createView(ViewGroup parent);
}
