package com.obrabex.apps.beautyAssistant.common.adapter;

import android.view.ViewGroup;

/**
 * 实现类一般是一个bean对象
 *
 */
public interface RenderEntity {
	// 创建与渲染对象对应的View对象
	public CommonItemView createView(ViewGroup parent);
}
