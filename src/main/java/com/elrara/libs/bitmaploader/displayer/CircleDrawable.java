package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Draws a bitmap cut to a circle, with no stroke.
 */
public class CircleDrawable extends CircleBitmapDisplayer.CircleDrawable {

    public CircleDrawable(Bitmap bitmap) {
        super(bitmap, null, 0);
    }
}
