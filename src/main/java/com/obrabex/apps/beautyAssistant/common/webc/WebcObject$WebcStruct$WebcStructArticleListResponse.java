package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_list_response". smartObject builds each element of data separately.
 */
public class WebcObject$WebcStruct$WebcStructArticleListResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcArray data = new WebcObject$WebcArray();
	public WebcObject$WebcInteger track = new WebcObject$WebcInteger();
}
