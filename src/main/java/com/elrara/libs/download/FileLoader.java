/*
 * Downloads files through the system DownloadManager and opens the url in a browser when that
 * fails. load builds a visible request limited to mobile or Wi-Fi without roaming. When storage is
 * mounted it targets an .apk path under the external download folder. It then enqueues the request
 * and stores the returned id as a boolean preference. openApkFile hands a local .apk to the
 * package installer, and openUrl is the browser path that load also reuses.
 */
package com.elrara.libs.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;

public class FileLoader {

	private static final String TAG = "FileLoader";

    public static void load(Context context, String url, String title, String desc) {
    	// Any Throwable while building, enqueueing or recording lands in the browser fallback, for
    	// instance a non-http url rejected by the Request; such a url then does nothing, since
    	// openUrl rejects it too.
    	try{
        	DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        	
    		Uri uri = Uri.parse(url);//文件的下载地址  
            DownloadManager.Request request = new DownloadManager.Request(uri);  
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);  
            request.setVisibleInDownloadsUi(true);  
            
            // 设置下载文件的抬头
            request.setTitle(title);
            // 设置下载文件的描述
            request.setDescription(desc);
            
          //设置下载的网络类型  
            int types = DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI;  
            request.setAllowedNetworkTypes(types);  
            request.setAllowedOverRoaming(false);
            
            //有SD卡，就保存到SD卡，没有，就使用系统默认位置  
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            	Log.i(FileLoader.class.getSimpleName(), "sd card exists!");
                // The title doubles as the file name, so the saved file is named after what the
                // notification shows.
                request.setDestinationUri(getExternalUri(title));
            } else {
            	Log.i(FileLoader.class.getSimpleName(), "sd card does not exist!");
            }
            long id = downloadManager.enqueue(request);
    		//保存下载ID到SharedPreference
    		SharedPreferences.Editor editor = PreferenceUtil.getEditor(context);
            // Each enqueued download gets its own key, e.g. id 42 is stored as download_id_42 =
            // true.
            editor.putBoolean(FileDownloadConfig.PREFERENCE_KEY_ID + id, true);
            editor.commit();
            Log.i(FileLoader.class.getSimpleName(), "FileDownLoader.load():   id=" + id);
    	}catch(Throwable e){
    		//调用系统下载组件失败时，使用浏览器下载
    		SwitchLogger.e(TAG, "调用系统下载组件失败，使用浏览器下载...");
    		SwitchLogger.e(TAG, "FileDownloader.load() : e = " + e.toString());
    		e.printStackTrace();
    		openUrl(context, url);
    	}
    }

	/**
	 * Keeps only the last path segment of the title and appends .apk if absent, so dir/App becomes
	 * App.apk in the download folder on external storage; a null title throws, which load turns
	 * into the browser fallback.
	 */
	private static Uri getExternalUri(String fileName) {
        fileName = new File(fileName).getName();
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        
        //保存的完整路径
    	File sdcard = Environment.getExternalStorageDirectory();
    	File path = new File(sdcard.getPath() + File.separator + FileDownloadConfig.DOWNLOAD_DIRECTORY);
    	if(!path.exists()) {
    		path.mkdirs();
    	}
    	File file = new File(path.getPath() + File.separator + fileName);
    	Log.i(FileLoader.class.getSimpleName(), "file.getPath()=" + file.getPath());
    	return Uri.fromFile(file);
    }
	
	public static void openApkFile(Context context, String path) {
		if(context == null || path == null || "".equals(path) || !path.endsWith(".apk")) {
			return ;
		}
		
		if(!path.startsWith("file://")) {
			path = "file://" + path;
		}
		Log.i(FileLoader.class.getSimpleName(), "openApkFile():path=" + path);
		
		try {
			Intent intent = new Intent();
			// NEW_TASK lets a non-Activity context start the installer screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}catch (Exception e) {
			Log.w(FileLoader.class.getSimpleName(), "open apk failed,e=" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * 跳转到浏览器，下载文件
	 * @param url
	 */
	public static void openUrl(Context context, String url) {
		// Only http and https urls are opened; anything else returns with no feedback, and a null
		// url throws here because this check sits outside the try.
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			return ;
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.addCategory("android.intent.category.DEFAULT");
			//context可能不是Activity，需要FLAG_ACTIVITY_NEW_TASK才能startActivity
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(FileLoader.class.getSimpleName(), "open url=" + url + " on browser failed");
			Tip.show(context, "打开失败，未找到浏览器");
			e.printStackTrace();
		}
	}
}
