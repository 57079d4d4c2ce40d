package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "collect_del_request". It has the same fields and types as the add request.
 */
public class WebcObject$WebcStruct$WebcStructCollectDelRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
	public WebcObject$WebcString id = new WebcObject$WebcString();
}
