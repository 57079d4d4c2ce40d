// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): the result of rendering an ad slot.
package com.elrara.dsp.dtdsp.render;

import com.elrara.dsp.dtdsp.baseEntity.AbsAdEntity;

public interface DspAdViewRenderCallback<T extends AbsAdEntity> {

    void onRenderSucc(T entity);

    void onRenderFail();
}
