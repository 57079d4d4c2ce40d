package com.elrara.libs.bitmaploader.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded images are cached on disk.
 */
public class ImageCacheUtil {

    private static final String IMAGE_CACHE_DIR = "images";
    private static final String RESERVE_IMAGE_CACHE_DIR = "images_reserve";

    /**
     * The image folder in the app's external cache, or in its internal cache when external
     * storage is not mounted.
     */
    public static File getImageCacheDir(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return makeDir(new File(cacheDir, IMAGE_CACHE_DIR));
    }

    /**
     * A second image folder in the app's internal cache, used when the main one cannot be
     * written. Its name differs from the main one's, which may itself be internal.
     */
    public static File getReserveImageCacheDir(Context context) {
        return makeDir(new File(context.getCacheDir(), RESERVE_IMAGE_CACHE_DIR));
    }

    private static File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
