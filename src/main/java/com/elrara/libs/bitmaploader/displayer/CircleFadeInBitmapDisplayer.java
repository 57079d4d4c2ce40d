/*
 * Wraps each loaded bitmap in a CircleDrawable and sets that drawable on the view; the check on
 * load source and the fade-in that follows are inherited from BaseFadeInBitmapDisplayer.
 */
package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示为圆形的图层 
 * 
 */
public class CircleFadeInBitmapDisplayer extends BaseFadeInBitmapDisplayer {
    public CircleFadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
    public CircleFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
    }

    @Override
    protected void setImageBitmap(ImageAware imageAware, Bitmap bitmap) {
        imageAware.setImageDrawable(new CircleDrawable(bitmap));
    }
}
