/*
 * Wraps a shared image-loading library behind static helpers: init configures its memory cache,
 * disk cache, downloader and default display options once, and every other method forwards to that
 * same configured instance. Network URLs may first be rewritten to a webp form through
 * toWebpUrlIfSupport, while local files and drawable resources are wrapped in the library's file
 * and drawable URI schemes. Load failures are logged rather than thrown, so callers see either a
 * displayed image, a listener callback or nothing. Call init before any load, cancel, pause or
 * cache call.
 */
package com.elrara.libs.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrara.libs.bitmaploader.util.ImageCacheUtil;
import com.elrara.libs.bitmaploader.util.QiniuUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.obrabex.libs.common.util.BitmapUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class BitmapLoader {

	public static void init(Context context, boolean isLogOpen) {
		// Returning early makes repeated init calls harmless, so later isLogOpen values are
		// ignored.
		if (ImageLoader.getInstance().isInited())
			return;
		long maxMemory = Runtime.getRuntime().maxMemory();
		// The memory cache gets 13% of the maximum heap; with a 256 MB heap that is 256 × 0.13 ≈
		// 33.3 MB.
		int memoryCacheSize = (int) (maxMemory * 0.13f);
		LruMemoryCache lruCache = new LruMemoryCache(memoryCacheSize);
		DiskCache diskCache = null;
		File cacheDir = ImageCacheUtil.getImageCacheDir(context
				.getApplicationContext());
		File reserveCacheDir = ImageCacheUtil
				.getReserveImageCacheDir(context.getApplicationContext());
		// Tries an LRU disk cache limited to 200 MB (209,715,200 bytes) and 3000 files, with a
		// reserve directory for when the main one can't be used.
		try {
			diskCache = new LruDiskCache(cacheDir, reserveCacheDir,
					new HashCodeFileNameGenerator(), 200 * 1024 * 1024, 3000);
		} catch (IOException e) {
			e.printStackTrace();
			// If the LRU cache can't be opened, the same directories are used with no size limit,
			// so init always ends with a disk cache.
			diskCache = new UnlimitedDiskCache(cacheDir, reserveCacheDir,
					new HashCodeFileNameGenerator());
		}
		// Connect and read timeouts are both 10 seconds.
		BaseImageDownloader imageDownloader = new BaseImageDownloader(context.getApplicationContext(),
                10000, 10000);
		// TYPE_RECT options become the defaults that the library applies when a call passes no
		// options, as the loadBitmap overloads do.
		DisplayImageOptions options = DisplayImageCfg.getInstance().getDisplayImageOptions(DisplayImageCfg.TYPE_RECT);

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(lruCache)
				.diskCache(diskCache)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.imageDownloader(imageDownloader)
				.defaultDisplayImageOptions(options);

		if (isLogOpen) {
			builder.writeDebugLogs();
		}
		ImageLoaderConfiguration cfg = builder.build();

		ImageLoader.getInstance().init(cfg);
	}

	/**
	 * 加载图片并显示图片
	 */
	public static void execute(String url, ImageView imageView, String type) {
		execute(url, imageView, type, null);
	}

	public static void execute(String url, ImageView imageView, String type,
			boolean addWebpSupport) {
		execute(url, imageView, type, null, null, addWebpSupport);
	}

	public static void execute(String url, ImageView imageView, String type,
			BitmapLoadingListener listener) {
		execute(url, imageView, type, listener, null);
	}

	public static void execute(String url, ImageView imageView, String type,
			BitmapLoadingListener listener,
			BitmapLoadingProgressListener progressListener) {
		// Plain display calls try the webp rewrite by default, whereas loadBitmap does not.
		execute(url, imageView, type, listener, progressListener, true);
	}

	public static void execute(String url, ImageView imageView, String type,
			BitmapLoadingListener listener,
			BitmapLoadingProgressListener progressListener,
			boolean addWebpSupport) {
		// A null or empty URL is skipped silently: the view keeps its current image and no
		// listener is called.
		if (!TextUtils.isEmpty(url)) {
			if (addWebpSupport) {
				url = toWebpUrlIfSupport(url);
			}
			// The type string chooses a preset from DisplayImageCfg, such as TYPE_RECT.
			DisplayImageOptions options = DisplayImageCfg.getInstance()
					.getDisplayImageOptions(type);
			try {
				ImageLoader.getInstance().displayImage(url, imageView, options,
						listener, progressListener);
			} catch (Exception e) {
				SwitchLogger.e(e);
			}
		}
	}

	/**
	 * 加载手机本地的图片
	 * 
	 * @param imgAbsolutePath
	 *            图片的文件绝对路径
	 * @param imageView
	 * @param type
	 */
	public static void executeLocal(String imgAbsolutePath,
			ImageView imageView, String type) {
		executeLocal(imgAbsolutePath, imageView, type, null);
	}

	public static void executeLocal(String imgAbsolutePath,
			ImageView imageView, String type,
			BitmapLoadingListener listener) {
		executeLocal(imgAbsolutePath, imageView, type, listener, null);
	}

	public static void executeLocal(String imgAbsolutePath,
	        ImageView imageView, String type,
	        BitmapLoadingListener listener,
	        BitmapLoadingProgressListener progressListener) {
		DisplayImageOptions options = DisplayImageCfg.getInstance()
				.getDisplayImageOptions(type);
		try {
			ImageLoader.getInstance().displayImage(
					Scheme.FILE.wrap(imgAbsolutePath), imageView, options,
					listener, progressListener);
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}

	/**
	 * 加载在resource文件夹中的图片
	 * 
	 * @param resourceId
	 *            图片在resource中的资源id
	 * @param imageView
	 * @param type
	 */
	public static void executeDrawable(int resourceId, ImageView imageView,
			String type) {
		executeDrawable(resourceId, imageView, type, null);
	}

	public static void executeDrawable(int resourceId, ImageView imageView,
			String type, BitmapLoadingListener listener) {
		executeDrawable(resourceId, imageView, type, listener, null);
	}

	public static void executeDrawable(int resourceId, ImageView imageView,
	        String type, BitmapLoadingListener listener,
	        BitmapLoadingProgressListener progressListener) {
		DisplayImageOptions options = DisplayImageCfg.getInstance()
				.getDisplayImageOptions(type);
		try {
			ImageLoader.getInstance().displayImage(
					Scheme.DRAWABLE.wrap(resourceId + ""), imageView, options,
					listener, progressListener);
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}
	
    /**
     * 同步加载Drawable的Bitmap
     */
    public static Bitmap loadDrawableBitmapSync(int resourceId) {
    	Bitmap ret = null;
        try {
			// Blocks the calling thread until decoded, so don't call it on the UI thread; returns
			// null if loading fails or throws.
			ret = ImageLoader.getInstance().loadImageSync(
					Scheme.DRAWABLE.wrap(resourceId + ""),
					new DisplayImageOptions.Builder().cacheInMemory(true).build());
        } catch (Exception e) {
            SwitchLogger.e(e);
        }
        return ret;
    }
	
	/**
	 * 加载图片，结果通过listener回调
	 * @param url
	 */
	public static void loadBitmap(String url) {
		loadBitmap(url, null);
	}
	
	public static void loadBitmap(String url,
            BitmapLoadingListener listener) {
		loadBitmap(url, listener, null);
	}
	
	public static void loadBitmap(String url,
            BitmapLoadingListener listener,
            BitmapLoadingProgressListener progressListener) {
		// Unlike execute, the webp rewrite is off unless asked for.
		loadBitmap(url, listener, progressListener, false);
	}
	
    public static void loadBitmap(String url,
            BitmapLoadingListener listener,
            BitmapLoadingProgressListener progressListener, boolean addWebpSupport) {
		if (addWebpSupport) {
			url = toWebpUrlIfSupport(url);
		}
		try {
			// With no target view, size or options, the library uses its defaults, and the bitmap
			// reaches the caller only through the listener.
			ImageLoader.getInstance().loadImage(url, null, null, listener, progressListener);
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}
    
    public static void loadBitmapLocal(String imgAbsolutePath, BitmapLoadingListener listener) {
        try {
            ImageLoader.getInstance().loadImage(
                    Scheme.FILE.wrap(imgAbsolutePath), listener);
        } catch (Exception e) {
            SwitchLogger.e(e);
        }
    }

	/**
	 * 加载并显示图片，使用指定的默认图片
	 * 
	 * @param url
	 * @param imageView
	 * @param defImgResId
	 *            默认图片res的ID
	 */
	public static void executeWithDefaultImgRes(String url,
			ImageView imageView, int defImgResId) {
		executeWithDefaultImgRes(url, imageView, defImgResId, true);
	}

	public static void executeWithDefaultImgRes(String url,
			ImageView imageView, int defImgResId, boolean addWebpSupport) {
		if (addWebpSupport) {
			url = toWebpUrlIfSupport(url);
		}
		// Options are built around the given resource id, which is presumably the image shown
		// while loading or on failure.
		DisplayImageOptions options = DisplayImageCfg.getInstance()
				.getCustomDefImgResOptions(defImgResId);
		try {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}

	public static File getCacheImageFile(String url) {
		File file = null;
		try {
			// The disk cache is keyed by the exact URL that was loaded, so the lookup uses the
			// webp-rewritten form. Entries saved by a load with the rewrite turned off may not be
			// found, and a miss or error returns null.
			file = ImageLoader.getInstance().getDiskCache()
					.get(toWebpUrlIfSupport(url));
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
		return file;
	}

	public static Bitmap getCahceImageBitmap(String url) {
		return BitmapUtil.getSuitableBitmap(getCacheImageFile(url));
	}

	public static void cancelDisplayTask(ImageView imageView) {
		ImageLoader.getInstance().cancelDisplayTask(imageView);
	}

	/**
	 * Useful while a list is flinging: queued tasks wait until resumeAllDisplayTask is called.
	 */
	public static void pauseAllDisplyTask() {
		ImageLoader.getInstance().pause();
	}

	public static void resumeAllDisplayTask() {
		ImageLoader.getInstance().resume();
	}

	public static void clearDiskCache() {
		try {
			ImageLoader.getInstance().clearDiskCache();
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}

	public static void clearMemoryCache() {
		try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
			SwitchLogger.e(e);
		}
	}

	public static String toWebpUrlIfSupport(String url) {
		// The rewrite needs API 18 or later, a URL that is neither a gif nor already webp, and a
		// last character that is a letter or digit. For example, "…/a.jpg" is rewritten, while
		// "…/a.jpg?" and "…/b.gif" come back unchanged.
		if (url != null && Build.VERSION.SDK_INT >= 18 && !url.contains(".gif")
				&& !url.contains("webp") && enbleUrl(url)) {
			return QiniuUtil.toWebpUrlIfSupport(url);
		} else {
			return url;
		}
	}

	// 只有以字母或数字结尾的url才转换为webp
	private static boolean enbleUrl(String _url) {
		// An empty string has no last character, so it returns false before charAt could throw.
		if (_url.length() == 0) {
			return false;
		}
		Pattern p = Pattern.compile("[0-9a-zA-Z]");
		char url_end = _url.charAt(_url.length() - 1);
		return p.matcher(String.valueOf(url_end)).matches();
	}
}
