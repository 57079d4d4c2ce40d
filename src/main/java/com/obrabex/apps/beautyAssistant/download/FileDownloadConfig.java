/*
 * Names shared by the download code: target folder, preferences file and per-id key prefix.
 */
package com.obrabex.apps.beautyAssistant.download;

public class FileDownloadConfig {
	
	public static final String DOWNLOAD_DIRECTORY = "Download";//下载目录，相对于sd card
	public static final String PREFERENCE_FILE_NAME = "mrzs_pref";
	public static final String PREFERENCE_KEY_ID = "download_id_";
	
}
