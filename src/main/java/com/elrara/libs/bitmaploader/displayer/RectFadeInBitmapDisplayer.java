/*
 * Sets the loaded bitmap on the view and then, if its flags enable the load source, starts a fade
 * through FadeInBitmapUtil. It repeats the load-source check of BaseFadeInBitmapDisplayer instead
 * of extending that class, and differs by passing the bitmap itself to the animate call.
 */
package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.elrara.libs.bitmaploader.util.FadeInBitmapUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示矩形图片
 * 
 */
public class RectFadeInBitmapDisplayer implements BitmapDisplayer {

    /** 动画持续时间(毫秒) */
    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    public RectFadeInBitmapDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    /**
     * Each flag enables the animation for one LoadedFrom value; DisplayImageCfg passes true, true,
     * false, so memory-cache hits appear without a fade.
     */
    public RectFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        setImageBitmap(imageAware, bitmap);

        // For example, a DISC_CACHE load with animateFromDisk true fades in, while a MEMORY_CACHE
        // load with animateFromMemory false only shows the bitmap set above.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            // 动画
            FadeInBitmapUtil.animate(imageAware.getWrappedView(), durationMillis, bitmap);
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
