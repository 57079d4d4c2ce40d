package com.elrara.libs.bitmaploader.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Scale-in animation for freshly displayed images.
 */
public class ScaleInBitmapUtil {

    /**
     * Grows the view from half its size to full size, around its centre, over durationMillis.
     */
    public static void animate(View view, int durationMillis) {
        if (view != null) {
            ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(durationMillis);
            scale.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(scale);
        }
    }
}
