package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_saveinfo_request". birth is a string field, not an integer.
 */
public class WebcObject$WebcStruct$WebcStructUserSaveinfoRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString birth = new WebcObject$WebcString();
	public WebcObject$WebcString about = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
