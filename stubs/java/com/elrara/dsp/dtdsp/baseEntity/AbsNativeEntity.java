// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): a native ad's data. There are no ads, so
// none is ever made.
package com.elrara.dsp.dtdsp.baseEntity;

public abstract class AbsNativeEntity extends AbsAdEntity {
}
