// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): a native message ad slot. There are no
// ads: the view stays an empty FrameLayout, a request reports failure so the app hides the slot,
// and rendering a given entity shows nothing.
package com.elrara.dsp.dtdsp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrara.dsp.dtdsp.baseEntity.AbsNativeEntity;
import com.elrara.dsp.dtdsp.render.DspAdViewRenderCallback;

public class DspMessageView extends FrameLayout {

    public DspMessageView(Context context) {
        super(context);
    }

    public DspMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DspMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(DspAdViewRenderCallback<AbsNativeEntity> callback) {
        callback.onRenderFail();
    }

    public void render(AbsNativeEntity entity) {
    }
}
