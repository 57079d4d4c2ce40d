package com.elrara.libs.bitmaploader;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Progress listener of BitmapLoader's loads; by default it ignores the updates.
 */
public class BitmapLoadingProgressListener implements ImageLoadingProgressListener {

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
