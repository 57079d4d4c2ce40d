package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * smartObject reaches this class from the underscore form of its own name. Each element of data
 * takes its class from its own "t" and "n".
 */
public class WebcObject$WebcStruct$WebcStructQiniuAvatarResponse extends WebcObject$WebcStruct {
	public WebcObject$WebcArray data = new WebcObject$WebcArray();
}
