package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "post_list_request". id and beforeid are both strings.
 */
public class WebcObject$WebcStruct$WebcStructPostListRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcString beforeid = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
