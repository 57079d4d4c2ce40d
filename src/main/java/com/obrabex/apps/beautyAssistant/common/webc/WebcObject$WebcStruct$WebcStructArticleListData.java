package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "article_list_data", the example in smartObject. ispin, read, label and type are
 * integers, so a string payload for any of them is rejected.
 */
public class WebcObject$WebcStruct$WebcStructArticleListData extends WebcObject$WebcStruct {
	public WebcObject$WebcString id = new WebcObject$WebcString();
	public WebcObject$WebcInteger ispin = new WebcObject$WebcInteger();
	public WebcObject$WebcInteger read = new WebcObject$WebcInteger();
	public WebcObject$WebcString img = new WebcObject$WebcString();
	public WebcObject$WebcString title = new WebcObject$WebcString();
	public WebcObject$WebcString desc = new WebcObject$WebcString();
	public WebcObject$WebcInteger label = new WebcObject$WebcInteger();
	public WebcObject$WebcString category = new WebcObject$WebcString();
	public WebcObject$WebcInteger type = new WebcObject$WebcInteger();
}
