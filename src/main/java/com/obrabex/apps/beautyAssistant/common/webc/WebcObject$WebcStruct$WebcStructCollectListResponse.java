package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "collect_list_response". An empty "p" array leaves data empty.
 */
public class WebcObject$WebcStruct$WebcStructCollectListResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcArray data = new WebcObject$WebcArray();
}
