package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "captcha_register_phone_response". isphoneexist must arrive with type code 3.
 */
public class WebcObject$WebcStruct$WebcStructCaptchaRegisterPhoneResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcBool isphoneexist = new WebcObject$WebcBool();
}
