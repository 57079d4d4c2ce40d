package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "config_latest_request". Both channel and ver are string fields.
 */
public class WebcObject$WebcStruct$WebcStructConfigLatestRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString channel = new WebcObject$WebcString();
	public WebcObject$WebcString ver = new WebcObject$WebcString();
}
