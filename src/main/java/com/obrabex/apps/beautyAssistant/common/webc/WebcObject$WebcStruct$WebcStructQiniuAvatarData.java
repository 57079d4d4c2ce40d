package com.obrabex.apps.beautyAssistant.common.webc;

/**
 * smartObject reaches this class from the underscore form of its own name. All three fields are
 * strings.
 */
public class WebcObject$WebcStruct$WebcStructQiniuAvatarData extends WebcObject$WebcStruct {
	public WebcObject$WebcString filename = new WebcObject$WebcString();
	public WebcObject$WebcString key = new WebcObject$WebcString();
	public WebcObject$WebcString token = new WebcObject$WebcString();
}
