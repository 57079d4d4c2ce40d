package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "captcha_login_quick_request". phone is sent as a string.
 */
public class WebcObject$WebcStruct$WebcStructCaptchaLoginQuickRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
}
