// Stand-in for the ad SDK core (com.elrara.dsp.dtdsp): an ad's data. There are no ads, so none
// is ever made.
package com.elrara.dsp.dtdsp.baseEntity;

public abstract class AbsAdEntity {
}
