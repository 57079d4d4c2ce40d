/*
 * Constants shared by the download code: a preferences file name, a record key prefix and the
 * external folder name.
 */
package com.elrara.libs.download;

public class FileDownloadConfig {
	/**
	 * 保存DownloadManager下载的记录
	 */
	public static final String PREFERENCE_FILE_NAME = "apk_download";
	/**
	 * key的值为PREFERENCE_KEY_ID + downloadId,value为true
	 */
	public static final String PREFERENCE_KEY_ID = "download_id_";

	public static final String DOWNLOAD_DIRECTORY = "gmq_download";
}
