/*
 * Reacts to DownloadManager completion broadcasts for downloads this app started. It reads the
 * finished file's local path from the download record and hands it to FileDownLoader.openApkFile.
 * Ownership is decided by a download_id_<id> flag in either of two preference stores, and that
 * flag is cleared once the record has been read. Notification-click broadcasts arrive here but
 * trigger nothing.
 */
package com.obrabex.apps.beautyAssistant.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

public class FileLoadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			//表示任务已经完成
			loadComplete(context, intent);
		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			//notification点击时触发
		}
	}

	private void loadComplete(Context context, Intent intent) {
		// A missing extra yields 0, which passes the id < 0 check and then matches only if a flag
		// for download_id_0 exists.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		if (! isIdMatch(context, id)) {
			return;
		}
		//extra_download_id是下载时自动生成的唯一id
		DownloadManager.Query query = new DownloadManager.Query();
		//查询条件
		query.setFilterById(id);
		DownloadManager downloadManager = (DownloadManager) context
		.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(query);
		// A download removed before this broadcast (cancelled) has no row left.
		if (!cursor.moveToNext()) {
			cursor.close();
			return;
		}
		// Logs each column of the row on its own line; the builder is emptied after each line.
		StringBuilder sb = new StringBuilder();
		int columnLen = cursor.getColumnCount();
		for (int i = 0; i < columnLen; i++) {
			String column = cursor.getColumnName(i);
			sb.append(column)
			.append(" : ")
			.append( cursor.getString( cursor.getColumnIndex(column) ) );
			Log.i("download", sb.toString());
			sb.delete(0, sb.length());
		}
		String apk_path = "";
		// The path lookup tries COLUMN_LOCAL_FILENAME first. If that throws, it falls back to
		// COLUMN_LOCAL_URI, and then to a "file_path" column when the URI does not end in .apk. If
		// everything fails, the path stays empty and openApkFile returns without acting.
		try {
			apk_path = cursor.getString( cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		} catch (Exception e) {
			Log.w(FileDownLoader.class.getSimpleName(), e.toString());
			// 不同手机露出的key可能不一样，另用其他key尝试一次
			try {
				 apk_path = cursor.getString( cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				 //部分不在sdcard下的手机该字段不是所在路径
				 if (! apk_path.endsWith(".apk")){
					 apk_path = cursor.getString( cursor.getColumnIndex("file_path"));
				 }
			} catch (Exception e1) {
				e1.printStackTrace();
				apk_path = "";
			}
		}
		cursor.close();
		// Both stores are cleared because isIdMatch accepts a flag from either, so a repeated
		// broadcast for the same id is ignored afterwards.
		PreferenceUtil.getEditor(context).remove(FileDownloadConfig.PREFERENCE_KEY_ID+id).commit();
		com.elrara.libs.download.PreferenceUtil.getEditor(context).remove(FileDownloadConfig.PREFERENCE_KEY_ID+id).commit();
		FileDownLoader.openApkFile(context, apk_path);
	}

	/**
	 * Negative ids never match; a positive match means one of the two download helpers recorded
	 * this id when it enqueued the download.
	 */
	private boolean isIdMatch(Context context, long id) {
		if (context == null || id < 0) {
			return false;
		}
		SharedPreferences preference = PreferenceUtil.getPreference(context);
		// FileLoader (com.elrara.libs.download) records its ids in its own prefs file.
		return preference.getBoolean(FileDownloadConfig.PREFERENCE_KEY_ID+id, false)
				|| com.elrara.libs.download.PreferenceUtil.getPreference(context).getBoolean(FileDownloadConfig.PREFERENCE_KEY_ID+id, false);
	}

}
