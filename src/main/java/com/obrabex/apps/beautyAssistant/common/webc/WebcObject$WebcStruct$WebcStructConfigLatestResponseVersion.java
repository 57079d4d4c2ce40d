package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "config_latest_response_version". Every field, size and date included, is a string, so
 * integer payloads are rejected.
 */
public class WebcObject$WebcStruct$WebcStructConfigLatestResponseVersion extends WebcObject$WebcStruct {
	public WebcObject$WebcString date = new WebcObject$WebcString();
	public WebcObject$WebcString download = new WebcObject$WebcString();
	public WebcObject$WebcString ver = new WebcObject$WebcString();
	public WebcObject$WebcString vername = new WebcObject$WebcString();
	public WebcObject$WebcString lowest = new WebcObject$WebcString();
	public WebcObject$WebcString size = new WebcObject$WebcString();
	public WebcObject$WebcString updates = new WebcObject$WebcString();
}
