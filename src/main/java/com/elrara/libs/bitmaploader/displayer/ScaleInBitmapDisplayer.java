/*
 * Sets the loaded bitmap on the view and then, for load sources whose flag is true, runs
 * ScaleInBitmapUtil.animate on the wrapped view for durationMillis. It keeps its own copy of the
 * flags and the source check from BaseFadeInBitmapDisplayer rather than extending that class, so
 * only the animation helper differs.
 */
package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.elrara.libs.bitmaploader.util.ScaleInBitmapUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 缩放下载完成的图片
 *
 */
public class ScaleInBitmapDisplayer implements BitmapDisplayer {

    /** 动画持续时间(毫秒) */
    private final int    durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    /**
     * The single-argument form enables the animation for all three load sources.
     */
    public ScaleInBitmapDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    public ScaleInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        setImageBitmap(imageAware, bitmap);

        // A load source other than the three tested, or one whose flag is false, skips the
        // animation, but the bitmap set above stays in place.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            // 动画
            ScaleInBitmapUtil.animate(imageAware.getWrappedView(), durationMillis);
        }
    }

    /**
     * Sets bitmap to image view. Implement this method if you want to make custom modifies to {@link ImageView}. Typically it's used to make ImageView
     * always full-width, cropped or something different
     */
    protected void setImageBitmap(ImageAware imageAware, Bitmap bitmap) {
        imageAware.setImageBitmap(bitmap);
    }
}
