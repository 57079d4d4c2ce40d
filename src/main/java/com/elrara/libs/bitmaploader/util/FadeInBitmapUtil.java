package com.elrara.libs.bitmaploader.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Fade-in animations for freshly displayed images.
 */
public class FadeInBitmapUtil {

    /**
     * Fades the whole view in from transparent over durationMillis.
     */
    public static void animate(View view, int durationMillis) {
        FadeInBitmapDisplayer.animate(view, durationMillis);
    }

    /**
     * Fades bitmap in over durationMillis while the view itself, background included, stays
     * visible. A view that is not an ImageView fades in as a whole.
     */
    public static void animate(View view, int durationMillis, Bitmap bitmap) {
        if (!(view instanceof ImageView)) {
            animate(view, durationMillis);
            return;
        }
        ImageView imageView = (ImageView) view;
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(drawable);
        drawable.startTransition(durationMillis);
    }
}
