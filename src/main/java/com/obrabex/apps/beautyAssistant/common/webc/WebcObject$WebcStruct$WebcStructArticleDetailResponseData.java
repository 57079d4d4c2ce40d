package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_detail_response_data". Each element of content takes its class from its own "t"
 * and "n", not from this field.
 */
public class WebcObject$WebcStruct$WebcStructArticleDetailResponseData extends WebcObject$WebcStruct {
	public WebcObject$WebcString title = new WebcObject$WebcString();
	public WebcObject$WebcInteger read = new WebcObject$WebcInteger();
	public WebcObject$WebcString shareimg = new WebcObject$WebcString();
	public WebcObject$WebcString from = new WebcObject$WebcString();
	public WebcObject$WebcString fromurl = new WebcObject$WebcString();
	public WebcObject$WebcInteger urltype = new WebcObject$WebcInteger();
	public WebcObject$WebcString category = new WebcObject$WebcString();
	public WebcObject$WebcArray content = new WebcObject$WebcArray();
	public WebcObject$WebcBool iscollect = new WebcObject$WebcBool();
}
