package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "captcha_validate_phone_request". code is an integer, while phone is a string.
 */
public class WebcObject$WebcStruct$WebcStructCaptchaValidatePhoneRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
	public WebcObject$WebcInteger code = new WebcObject$WebcInteger();
}
