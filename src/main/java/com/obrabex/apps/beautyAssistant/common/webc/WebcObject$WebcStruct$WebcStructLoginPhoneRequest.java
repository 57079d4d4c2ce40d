package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "login_phone_request". All three fields are strings.
 */
public class WebcObject$WebcStruct$WebcStructLoginPhoneRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
	public WebcObject$WebcString password = new WebcObject$WebcString();
	public WebcObject$WebcString deviceid = new WebcObject$WebcString();
}
