package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "report_share_request". id, auth and pauth are strings.
 */
public class WebcObject$WebcStruct$WebcStructReportShareRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
