package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * Maps to "post_list_data_userinfo". name and icon are strings.
 */
public class WebcObject$WebcStruct$WebcStructPostListDataUserinfo extends WebcObject$WebcStruct {
	public WebcObject$WebcString name = new WebcObject$WebcString();
	public WebcObject$WebcString icon = new WebcObject$WebcString();
}
