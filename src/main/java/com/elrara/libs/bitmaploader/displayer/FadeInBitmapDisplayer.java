/*
 * Sets the loaded bitmap on the view unchanged and inherits from BaseFadeInBitmapDisplayer the
 * check on load source and the fade-in that follows it.
 */
package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Can display bitmap in {@link ImageView} with fade-in animation
 * 
 */
public class FadeInBitmapDisplayer extends BaseFadeInBitmapDisplayer {

    public FadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
    }

    public FadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }

    @Override
    protected void setImageBitmap(ImageAware imageAware, Bitmap bitmap) {
        imageAware.setImageBitmap(bitmap);
    }
}
