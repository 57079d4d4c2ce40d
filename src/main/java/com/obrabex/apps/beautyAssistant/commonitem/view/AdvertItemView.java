/*
 * Shows an ad slot inside a list. onCreate inflates the layout, looks up the ad, divider and tag
 * views, and makes the ad view visible. Each setData call asks the ad view to render itself, then
 * shows or hides the divider and the tag depending on whether rendering succeeded.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.dsp.dtdsp.DspIconDescView;
import com.elrara.dsp.dtdsp.baseEntity.AbsAdEntity;
import com.elrara.dsp.dtdsp.render.DspAdViewRenderCallback;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.commonitem.entity.AdvertItemEntity;

public class AdvertItemView extends BaseItemView<AdvertItemEntity> {

    private DspIconDescView dspIconDescView;
    private View dividerView;
    private View tagView;

    public AdvertItemView(Activity activity,String from, ViewGroup parent) {
        super(activity,from, parent);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.item_listview_advert);
        initView();
    }

    private void initView() {
        dspIconDescView = (DspIconDescView) contentView.findViewById(R.id.item_listview_advert_dsp);
        dividerView = contentView.findViewById(R.id.item_listview_advert_divider);
        tagView = contentView.findViewById(R.id.item_listview_advert_tag_txt);
        dspIconDescView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        // Rendering takes nothing from itemEntity. The callback sets the divider and tag to match
        // the result, so a failed render does not leave them framing an empty slot.
        dspIconDescView.render(new DspAdViewRenderCallback() {
            @Override
            public void onRenderSucc(AbsAdEntity absAdEntity) {
                dividerView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail() {
                dividerView.setVisibility(View.GONE);
                tagView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
