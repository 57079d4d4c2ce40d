package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "login_quick_response". userid, auth and pauth are strings.
 */
public class WebcObject$WebcStruct$WebcStructLoginQuickResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcString userid = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
