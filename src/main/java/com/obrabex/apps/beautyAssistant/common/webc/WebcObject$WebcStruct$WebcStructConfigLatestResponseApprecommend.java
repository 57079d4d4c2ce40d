package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "config_latest_response_apprecommend". isexist stays false when its key is absent.
 */
public class WebcObject$WebcStruct$WebcStructConfigLatestResponseApprecommend extends WebcObject$WebcStruct {
	public WebcObject$WebcBool isexist = new WebcObject$WebcBool();
	public WebcObject$WebcString title = new WebcObject$WebcString();
	public WebcObject$WebcString apkname = new WebcObject$WebcString();
	public WebcObject$WebcString content = new WebcObject$WebcString();
	public WebcObject$WebcString link = new WebcObject$WebcString();
}
