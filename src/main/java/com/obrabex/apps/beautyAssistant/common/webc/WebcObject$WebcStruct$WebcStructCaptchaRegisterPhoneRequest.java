package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "captcha_register_phone_request". Its single JSON key is phone.
 */
public class WebcObject$WebcStruct$WebcStructCaptchaRegisterPhoneRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
}
