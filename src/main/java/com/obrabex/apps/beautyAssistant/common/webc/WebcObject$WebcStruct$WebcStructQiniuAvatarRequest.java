package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * smartObject reaches this class from the underscore form of its own name. Both fields are
 * strings.
 */
public class WebcObject$WebcStruct$WebcStructQiniuAvatarRequest extends WebcObject$WebcStruct {
	public WebcObject$WebcString filename = new WebcObject$WebcString();
	public WebcObject$WebcString scope = new WebcObject$WebcString();
}
