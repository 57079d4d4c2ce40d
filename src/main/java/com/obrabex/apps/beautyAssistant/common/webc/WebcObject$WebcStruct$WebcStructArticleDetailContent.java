package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_detail_content". type and linktype must arrive with "t" 1, and the others with
 * "t" 2.
 */
public class WebcObject$WebcStruct$WebcStructArticleDetailContent extends WebcObject$WebcStruct {
	public WebcObject$WebcInteger type = new WebcObject$WebcInteger();
	public WebcObject$WebcString link = new WebcObject$WebcString();
	public WebcObject$WebcInteger linktype = new WebcObject$WebcInteger();
	public WebcObject$WebcString detail = new WebcObject$WebcString();
	public WebcObject$WebcString ratio = new WebcObject$WebcString();
}
