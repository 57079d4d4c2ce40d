package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_devicebind_request". All six fields are strings, so each must be encoded with type
 * code 2.
 */
public class WebcObject$WebcStruct$WebcStructUserDevicebindRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString deviceid = new WebcObject$WebcString();
	public WebcObject$WebcString screen = new WebcObject$WebcString();
	public WebcObject$WebcString system = new WebcObject$WebcString();
	public WebcObject$WebcString model = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
