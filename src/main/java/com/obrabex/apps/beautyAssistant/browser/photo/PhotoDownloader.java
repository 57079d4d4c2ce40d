/*
 * Saves a remote image into an app folder, on external storage when the SD card is ready and in
 * the internal files directory otherwise. URLs containing ".gif" take the GIF path through
 * GifLoader; any other URL is loaded as a bitmap through BitmapLoader and written with BitmapUtil.
 * Each URL maps to a file named from its hashCode, so an existing non-empty readable file counts
 * as already saved and nothing is downloaded. On success a tip is shown and the media scanner is
 * told of the new file; every failure shows a failure tip.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.BitmapLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.BitmapUtil;
import com.obrabex.libs.common.util.FileUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;
import java.io.IOException;

class PhotoDownloader {

	private static final String SAVE_FILE_NAME = "beauty";
	private Context context;
	private String dirPath;
	
	public PhotoDownloader(Context context) {
		// Keeps the application context, which outlives any caller Activity that the download
		// callbacks might otherwise hold.
		this.context = context.getApplicationContext();
		dirPath = getDirPath();
	}
	
	private String getDirPath() {
		
		if (this.context == null) return null;
		
        String path = null;
        
        if (FileUtil.isSDCardReady()) {
        	path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/" + SAVE_FILE_NAME;
            SwitchLogger.d("ulex", "path in sd=" + path);
        
        }
        // When the SD card is not ready, path is still null here and falls back to the internal
        // files directory.
        if (TextUtils.isEmpty(path)) {
            path = context.getFilesDir().getAbsolutePath();
        }
        
        File folder = new File(path + "/" + SAVE_FILE_NAME);
        
        if (!folder.exists()) {
            folder.mkdirs();
        }
        
        return folder.getAbsolutePath();
	}
	
	public void save(String url) {
		// A null or empty URL fails at once; ".gif" anywhere in the URL, including a query string,
		// selects the GIF branch.
		if (TextUtils.isEmpty(url)) {
			tipFail();
		}else if (url.contains(".gif")) {
			//gif
			downloadGif(url);
		}else {
			//png & jpg
			downloadJpg(url);
		}
	}
	
	private boolean isFileExist(String path) {
		File file = new File(path);
		// A zero-length file counts as absent, so an empty file left by a failed write leads to a
		// new download.
		if (file.exists() && file.length() > 0 && file.canRead()) {
			return true;
		}
		
		return false;
	}
	private void downloadJpg(String url) {
		// hashCode can be negative, e.g. "-12345.jpg"; PNG sources are also stored with the ".jpg"
		// extension.
		final String path = dirPath + "/" + url.hashCode() + ".jpg";
		if (isFileExist(path)) {
			// Passing null makes scanMediaFile return without a broadcast, since the file is
			// already there.
			tipSucc(null);
			return;
		}
		BitmapLoader.loadBitmap(url, new BitmapLoadingListener() {

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				tipFail();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// The file is recreated empty before the bitmap is written; if it cannot be
				// created, the failure tip is shown instead.
				if (!createFile(path)) {
					tipFail();
					return;
				}
				BitmapUtil.saveBitmapToFile(loadedImage, path);
				tipSucc(path);
			}
		});
	}
	
	/**
	 * Replaces any existing file with an empty one before it is written. Returns false when the
	 * file cannot be created (the IOException is printed), so the caller tells of the failure.
	 */
	private boolean createFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void downloadGif(final String url) {
		final String savePath = dirPath + "/" + url.hashCode() + ".gif";
		if (isFileExist(savePath)) {
			tipSucc(null);
			return;
		}
		final GifLoader loader = new GifLoader(this.context);
		loader.load(url, new GifLoader.Callback() {
			
			@Override
			public void onSucc(String path) {
				if (!createFile(savePath)) {
					tipFail();
					return;
				}
				// GifLoader reports its own file path, which is copied to the hashed save path
				// here.
				FileUtil.copy(path, savePath);
				tipSucc(savePath);
			}
			
			@Override
			public void onStart(int fileSize) {
				
			}
			
			@Override
			public void onProgress(int downloadedSize) {
				
			}
			
			@Override
			public void onFail() {
				tipFail();
			}
		});
	}
	
	private void tipSucc(String savePath) {
		// The tip names the folder from getDirPath, not the single saved file.
		Tip.show(this.context, "图片已保存到" + getDirPath());
		
		scanMediaFile(this.context, savePath);
	}
	
	private void tipFail() {
		Tip.show(this.context, "无法保存图片>_<");
	}
	
	public static void scanMediaFile(Context context, String filePath) {
		// A null or empty path, or a file that does not exist, sends no broadcast.
		if (TextUtils.isEmpty(filePath)) return;
		
		File file = new File(filePath);
		
		if (!file.exists())	return;
		
		// This broadcast asks the media scanner to index the file so that gallery apps can list
		// it.
		Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		scan.setData(uri);
		context.sendBroadcast(scan);
	}
	
}
