package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_entry_response". data is decoded in place as its declared class, and its "n" is
 * not read.
 */
public class WebcObject$WebcStruct$WebcStructUserEntryResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcStruct$WebcStructUserEntryResponseData data = new WebcObject$WebcStruct$WebcStructUserEntryResponseData();
}
