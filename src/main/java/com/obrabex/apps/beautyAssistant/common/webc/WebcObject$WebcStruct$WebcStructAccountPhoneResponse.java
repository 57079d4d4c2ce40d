package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "account_phone_response". All three fields travel as strings.
 */
public class WebcObject$WebcStruct$WebcStructAccountPhoneResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcString userid = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
