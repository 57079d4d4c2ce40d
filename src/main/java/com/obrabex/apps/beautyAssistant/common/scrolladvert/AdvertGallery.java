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
     * Moves to the next advert, as the auto-scroll timer asks. It switches at once rather than
     * with Gallery's fling, which reposts itself until the fling's time has passed.
     */
    public void scroll() {
        setSelection(getSelectedItemPosition() + 1);
    }
}
