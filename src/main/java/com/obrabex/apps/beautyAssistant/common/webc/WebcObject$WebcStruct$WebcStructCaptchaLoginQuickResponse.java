package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "captcha_login_quick_response". isphoneexist stays false if its key is absent.
 */
public class WebcObject$WebcStruct$WebcStructCaptchaLoginQuickResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcBool isphoneexist = new WebcObject$WebcBool();
}
