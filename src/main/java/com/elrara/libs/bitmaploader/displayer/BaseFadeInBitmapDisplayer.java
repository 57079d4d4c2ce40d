package com.elrara.libs.bitmaploader.displayer;

import android.graphics.Bitmap;

import com.elrara.libs.bitmaploader.util.FadeInBitmapUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Can display bitmap in {@link ImageView} with fade-in animation
 * fade-in显示器的基类
 * 
 */
public abstract class BaseFadeInBitmapDisplayer implements BitmapDisplayer {

    /** 动画持续时间(毫秒) */
    private final int durationMillis;
    /**
     * Each flag turns the animation on only for bitmaps that come from that source.
     */
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;

    /**
     * The one-argument form animates bitmaps from every source, including memory cache hits.
     */
    public BaseFadeInBitmapDisplayer(int durationMillis) {
        this(durationMillis, true, true, true);
    }

    public BaseFadeInBitmapDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is set first, so the animation plays over the new image. It is set even when
        // no animation runs.
        setImageBitmap(imageAware, bitmap);

        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK) || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            // 动画
            FadeInBitmapUtil.animate(imageAware.getWrappedView(), durationMillis);
        }
    }

    /**
     * Sets bitmap to image view. Implement this method if you want to make custom modifies to {@link ImageView}. Typically it's used to make ImageView
     * always full-width, cropped or something different
     */
    protected abstract void setImageBitmap(ImageAware imageAware, Bitmap bitmap);
}
