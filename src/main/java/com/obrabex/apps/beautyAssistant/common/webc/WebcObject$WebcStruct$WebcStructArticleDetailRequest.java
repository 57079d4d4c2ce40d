package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_detail_request". id is sent as a string, not as an integer.
 */
public class WebcObject$WebcStruct$WebcStructArticleDetailRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
