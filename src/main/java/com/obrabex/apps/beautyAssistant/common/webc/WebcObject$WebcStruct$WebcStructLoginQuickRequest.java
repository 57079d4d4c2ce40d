package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "login_quick_request". code is an integer, and phone is a string.
 */
public class WebcObject$WebcStruct$WebcStructLoginQuickRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
	public WebcObject$WebcInteger code = new WebcObject$WebcInteger();
}
