package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "collect_list_request". beforeid travels as a string even when it holds digits.
 */
public class WebcObject$WebcStruct$WebcStructCollectListRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
	public WebcObject$WebcString beforeid = new WebcObject$WebcString();
}
