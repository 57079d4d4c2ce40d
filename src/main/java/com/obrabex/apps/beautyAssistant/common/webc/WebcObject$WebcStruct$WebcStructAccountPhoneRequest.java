package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Decoded by smartObject from the struct name "account_phone_request". Each field name is used as
 * its JSON key.
 */
public class WebcObject$WebcStruct$WebcStructAccountPhoneRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString phone = new WebcObject$WebcString();
	public WebcObject$WebcInteger code = new WebcObject$WebcInteger();
	public WebcObject$WebcString nickname = new WebcObject$WebcString();
	public WebcObject$WebcString password = new WebcObject$WebcString();
	public WebcObject$WebcString avatar = new WebcObject$WebcString();
	public WebcObject$WebcString deviceid = new WebcObject$WebcString();
}
