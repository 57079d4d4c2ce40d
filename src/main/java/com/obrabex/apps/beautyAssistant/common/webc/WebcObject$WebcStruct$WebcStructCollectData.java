package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "collect_data". read is the only integer, and the other three fields are strings.
 */
public class WebcObject$WebcStruct$WebcStructCollectData extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcString img = new WebcObject$WebcString();
	public WebcObject$WebcString title = new WebcObject$WebcString();
	public WebcObject$WebcInteger read = new WebcObject$WebcInteger();
}
