package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_list_request". track is an integer here and in the response.
 */
public class WebcObject$WebcStruct$WebcStructArticleListRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcInteger track = new WebcObject$WebcInteger();
	public WebcObject$WebcString auth = new WebcObject$WebcString();
	public WebcObject$WebcString pauth = new WebcObject$WebcString();
}
