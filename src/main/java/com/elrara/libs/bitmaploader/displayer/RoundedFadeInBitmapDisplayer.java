/*
 * Turns each loaded bitmap into a rounded-corner drawable for a fade-in displayer. The constructor
 * passes the duration and the three source flags up to BaseFadeInBitmapDisplayer and keeps the
 * radius, and setImageBitmap applies that radius to every bitmap it puts on the target.
 */
package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the bitmap with rounded corners of the given radius in pixels, fading it in.
 */
public class RoundedFadeInBitmapDisplayer extends BaseFadeInBitmapDisplayer {

    /**
     * Fixed at construction, so every bitmap shown by one displayer gets the same radius.
     */
    private final int cornerRadius;

    public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        super(durationMillis, animateFromNetwork, animateFromDisk, animateFromMemory);
        this.cornerRadius = cornerRadiusPixels;
    }

    @Override
    protected void setImageBitmap(ImageAware imageAware, Bitmap bitmap) {
        // The last argument is the margin; 0 lets the image fill the view's bounds up to its
        // rounded edge.
        imageAware.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, cornerRadius, 0));
    }
}
