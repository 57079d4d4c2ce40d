package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "user_locreport_request". lat and lng are strings, so coordinates travel as text.
 */
public class WebcObject$WebcStruct$WebcStructUserLocreportRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString lat = new WebcObject$WebcString();
	public WebcObject$WebcString lng = new WebcObject$WebcString();
	public WebcObject$WebcString addr = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
