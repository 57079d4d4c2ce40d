package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_entry_request". It carries only auth and pauth.
 */
public class WebcObject$WebcStruct$WebcStructUserEntryRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
