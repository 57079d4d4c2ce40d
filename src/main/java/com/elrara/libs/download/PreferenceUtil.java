/*
 * Both methods resolve the same private file, FileDownloadConfig.PREFERENCE_FILE_NAME, so reads
 * and writes of the download ids meet.
 */
package com.elrara.libs.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file where FileLoader records its DownloadManager ids.
 */
public class PreferenceUtil {

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(FileDownloadConfig.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new editor; the caller must commit or apply it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreference(context).edit();
    }
}
