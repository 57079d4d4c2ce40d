/*
 * Caches the download SharedPreferences in a static field on first use, so the first context
 * passed decides the instance. getEditor ends up calling edit() on it each time, since the editor
 * field is never assigned.
 */
package com.obrabex.apps.beautyAssistant.download;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;

	public static SharedPreferences getPreference(Context context) {
		if (preferences != null) {
			return preferences;
		}
		preferences = context.getSharedPreferences(FileDownloadConfig.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE );
		return preferences;
	}
	
	public static SharedPreferences.Editor getEditor(Context context) {
		if (editor != null) {
			return editor;
		}
		return getPreference(context).edit();
	}

}
