package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "config_latest_response". version and apprecommend are decoded in place as their
 * declared classes, and a missing key leaves them at their defaults.
 */
public class WebcObject$WebcStruct$WebcStructConfigLatestResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcBool adalliance = new WebcObject$WebcBool();
	public WebcObject$WebcBool appwall = new WebcObject$WebcBool();
	public WebcObject$WebcStruct$WebcStructConfigLatestResponseVersion version = new WebcObject$WebcStruct$WebcStructConfigLatestResponseVersion();
	public WebcObject$WebcStruct$WebcStructConfigLatestResponseApprecommend apprecommend = new WebcObject$WebcStruct$WebcStructConfigLatestResponseApprecommend();
}
