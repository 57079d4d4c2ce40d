/*
 * Shared constants: a server host, the push-list path, and the preferences name that PushMsgLoader
 * reads the token from.
 */
package com.obrabex.apps.beautyAssistant.constant;

public class BeautyAssistantConstant {
	
	public static final String HOST = "http://app-host.example";
	public static final String PUSH_URL = "/push/list.ngi";

	public static final String PREFERENCE_NAME = "pref_beautyAssistant";//使用sharedPrefrence缓存的name

}
