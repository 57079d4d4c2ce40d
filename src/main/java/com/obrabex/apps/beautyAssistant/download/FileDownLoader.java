/*
 * Queues an APK download with the Android DownloadManager, records its id so the completion
 * receiver can recognize it, and later opens the finished APK in the system installer. load forces
 * the title to end in .apk and builds the request. It targets the external Download directory when
 * storage is mounted, enqueues the request and stores download_id_<id> = true in the download
 * preferences. FileLoadCompleteReceiver checks and removes that key, then calls openApkFile with
 * the file's local path.
 */
package com.obrabex.apps.beautyAssistant.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileDownLoader {
	
	public static void load(Context activity_ctx, String url, String title,String desc) {
		// A null context, an empty url or an empty title returns without enqueuing anything.
		if (activity_ctx == null || url == null || "".equals(url) 
				|| title == null || "".equals(title)  ) {
			return;
		}
		// The title doubles as the file name, so "app" becomes "app.apk" both on disk and in the
		// notification.
		if (!title.endsWith(".apk")) {
			title += ".apk";
		}

		// 得到下载服务的实例
		DownloadManager downloadManager = 
		(DownloadManager) activity_ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		// 设置下载地址
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setTitle(title);
		request.setDescription(desc);
		//移动网络情况下是否允许漫游
		request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_MOBILE 
				| DownloadManager.Request.NETWORK_WIFI); 
		request.setAllowedOverRoaming(false);
		
		// 判断是否装了sdcard
		String storageState = Environment.getExternalStorageState();
		// When storage is not mounted, no destination URI is set and DownloadManager chooses where
		// the file goes, which is why the receiver has fallback path lookups.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(FileDownLoader.class.getSimpleName(), "sd card exists!");
			//下载的文件放到"Download"目录
			request.setDestinationUri(getExternalUri(title));//对应在sd card目录下
		} else {
			Log.i(FileDownLoader.class.getSimpleName(), "sd card does not exist!");
		}
		
		// 将下载请求放入队列
		long id = downloadManager.enqueue(request);
		// The key is the prefix plus the numeric id, so id 42 gives "download_id_42"; the
		// receiver's isIdMatch looks up this exact key.
		PreferenceUtil.getEditor(activity_ctx).putBoolean(FileDownloadConfig.PREFERENCE_KEY_ID+id, true).commit();
		Log.i(FileDownLoader.class.getSimpleName(), "FileDownLoader.load():   id=" + id);
	}

	/**
	 * Builds <external storage root>/Download/<name> and creates the folder first if it is absent.
	 */
	private static Uri getExternalUri(String pack_name) {
		File parentPath = Environment.getExternalStorageDirectory();
		File path = new File(parentPath.getPath()
				+ File.separator + FileDownloadConfig.DOWNLOAD_DIRECTORY);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path.getPath()
				+ File.separator + pack_name);
		Log.i(FileDownLoader.class.getSimpleName(), "file.getPath()=" + file.getPath());
		return Uri.fromFile(file);
	}

	public static void openApkFile(Context activity_ctx, String apk_path) {
		if (activity_ctx == null) {
			return;
		}
		if (apk_path == null || "".equals(apk_path)) {
			return;
		}
		if (!apk_path.endsWith(".apk")) {
			return;
		}
		if (!apk_path.startsWith("file://")) {
			apk_path = "file://" + apk_path;
		}
		Log.i(FileDownLoader.class.getSimpleName(), "openApkFile():path=" + apk_path);
		try {
			Intent intent = new Intent();
			// NEW_TASK is required because the context may come from a broadcast receiver rather
			// than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(apk_path), "application/vnd.android.package-archive");
			activity_ctx.startActivity(intent);
		} catch (Exception e) {
			Log.w(FileDownLoader.class.getSimpleName(), "open apk failed,e=" + e);
			e.printStackTrace();
		}
	}
}
