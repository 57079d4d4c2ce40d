package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_detail_response". data is filled in place as its declared class, and its "n" is
 * not consulted.
 */
public class WebcObject$WebcStruct$WebcStructArticleDetailResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcStruct$WebcStructArticleDetailResponseData data = new WebcObject$WebcStruct$WebcStructArticleDetailResponseData();
}
