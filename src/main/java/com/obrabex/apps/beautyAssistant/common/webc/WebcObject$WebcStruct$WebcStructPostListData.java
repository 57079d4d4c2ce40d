package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "post_list_data". userinfo is decoded in place as its declared class, and dateline is a
 * string, not an integer.
 */
public class WebcObject$WebcStruct$WebcStructPostListData extends WebcObject$WebcStruct {
	public WebcObject$WebcString userid = new WebcObject$WebcString();
	public WebcObject$WebcInteger userlevel = new WebcObject$WebcInteger();
	public WebcObject$WebcStruct$WebcStructPostListDataUserinfo userinfo = new WebcObject$WebcStruct$WebcStructPostListDataUserinfo();
	public WebcObject$WebcString pid = new WebcObject$WebcString();
	public WebcObject$WebcString dateline = new WebcObject$WebcString();
	public WebcObject$WebcString content = new WebcObject$WebcString();
}
