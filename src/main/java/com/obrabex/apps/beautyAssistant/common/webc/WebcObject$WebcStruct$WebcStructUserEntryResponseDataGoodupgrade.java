package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_entry_response_data_goodupgrade". All three fields are integers.
 */
public class WebcObject$WebcStruct$WebcStructUserEntryResponseDataGoodupgrade extends WebcObject$WebcStruct {
	public WebcObject$WebcInteger upgradelevel = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger rewardcoin = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger needcnt = new WebcObject$WebcInteger();
}
