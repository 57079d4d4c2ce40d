package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "login_phone_response". It has the same fields as the account phone response.
 */
public class WebcObject$WebcStruct$WebcStructLoginPhoneResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcString userid = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
