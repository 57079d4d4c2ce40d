/*
 * Picture-list advert row. On its first bind it asks DspMessageView to fetch an ad and stores the
 * result on the render entity. On later binds it renders the stored ad directly, and it hides the
 * ad layout whenever fetching fails.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.dsp.dtdsp.DspMessageView;
import com.elrara.dsp.dtdsp.baseEntity.AbsNativeEntity;
import com.elrara.dsp.dtdsp.render.DspAdViewRenderCallback;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.adapter.CommonItemView;

public class PictureAdvertListItemView implements CommonItemView<PictureAdvertListItemRenderEntity> {

	private final View view;
	private final DspMessageView dspMessageView;
	private final View adLayout;

	public PictureAdvertListItemView(ViewGroup parent) {
		// Inflated without attaching to parent, so the adapter decides when the row is added.
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_advert_list, parent, false);
		dspMessageView = (DspMessageView) view.findViewById(R.id.picture_advert_list_dsp);
		adLayout = view.findViewById(R.id.picture_ad_layout);
	}

	@Override
	public void render(final PictureAdvertListItemRenderEntity renderEntity) {
		// 从 render 信息中获取广告信息，没有数据则调用展位请求广告
		if (renderEntity.getAbsAdEntity() == null) {
			// 通过 dspMessageView 获取对应的推荐
			dspMessageView.render(new DspAdViewRenderCallback<AbsNativeEntity>() {

				@Override
				public void onRenderSucc(AbsNativeEntity entity) {
					adLayout.setVisibility(View.VISIBLE);
					// Caching the entity here sends later renders of this item to the else branch,
					// which skips a new request.
					renderEntity.setAbsAdEntity(entity);
				}

				@Override
				public void onRenderFail() {
					// Only the ad layout is hidden; the entity stays null, so the next bind tries
					// to fetch again.
					adLayout.setVisibility(View.GONE);
				}
			});
		} else {
			// 调用 dspMessageView 渲染广告; a recycled view may have hidden the layout
			adLayout.setVisibility(View.VISIBLE);
			dspMessageView.render(renderEntity.getAbsAdEntity());
		}
	}

	@Override
	public View getView() {
		return view;
	}
}
