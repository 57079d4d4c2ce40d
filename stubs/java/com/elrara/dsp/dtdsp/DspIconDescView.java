// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): an icon-and-text ad slot. There are no ads:
// the view stays an empty FrameLayout and every render reports failure, so the app hides the slot.
package com.elrara.dsp.dtdsp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrara.dsp.dtdsp.render.DspAdViewRenderCallback;

public class DspIconDescView extends FrameLayout {

    public DspIconDescView(Context context) {
        super(context);
    }

    public DspIconDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DspIconDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(DspAdViewRenderCallback<?> callback) {
        callback.onRenderFail();
    }

    public void render(int slotId, DspAdViewRenderCallback<?> callback) {
        callback.onRenderFail();
    }
}
