package com.obrabex.apps.beautyAssistant.common.scrolladvert;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The banner's gallery: it sits at the given size, a fling moves one advert, and scroll() moves
 * to the next one.
 */
public class AdvertGallery extends Gallery {

    private int width;
    private int height;

    public AdvertGallery(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A swipe to the left shows the next advert, a swipe to the right the previous one.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    /**
     * Slides to the next advert, as the auto-scroll timer asks.
     */
    public void scroll() {
        // A page as wide as the gallery has no neighbour laid out; moving one pixel brings it in.
        onScroll(null, null, 1, 0);
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
