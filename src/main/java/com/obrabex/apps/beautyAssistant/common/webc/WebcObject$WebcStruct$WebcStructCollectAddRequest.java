package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "collect_add_request". Field order has no effect on the encoded JSON object.
 */
public class WebcObject$WebcStruct$WebcStructCollectAddRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
	public WebcObject$WebcString id = new WebcObject$WebcString();
}
