package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_entry_response_data_extra". phone and qq are strings, not integers.
 */
public class WebcObject$WebcStruct$WebcStructUserEntryResponseDataExtra extends WebcObject$WebcStruct { 
	public WebcObject$WebcString businessman = new WebcObject$WebcString();
	public WebcObject$WebcString phone = new WebcObject$WebcString();
	public WebcObject$WebcString qq = new WebcObject$WebcString();
	public WebcObject$WebcString productdesc = new WebcObject$WebcString();
}
