package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "post_list_response". total is an integer decoded separately from data.
 */
public class WebcObject$WebcStruct$WebcStructPostListResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcArray data = new WebcObject$WebcArray();
	public WebcObject$WebcInteger total = new WebcObject$WebcInteger();
}
