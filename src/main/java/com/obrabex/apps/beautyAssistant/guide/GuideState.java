/*
 * Shows a one-time guide overlay that hides when tapped. The key is marked as shown as soon as the
 * overlay is displayed, not when it is dismissed, so the guide appears only once even if the user
 * never taps it.
 */
package com.obrabex.apps.beautyAssistant.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuideState {
    /**
     * Toggles an existing view: it stays hidden if the key is already set. Otherwise it becomes
     * visible and hides itself on tap.
     */
    public static void showGuideIfNeeded(View iv, String key) {
        Context context = iv.getContext().getApplicationContext();
        boolean hasShow = GuideModel.hasShow(context, key);
        iv.setVisibility(hasShow ? View.GONE : View.VISIBLE);
        if (! hasShow) {
            GuideModel.setHasShowGuide(context, key, true);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Inflates layoutId into the container only on the first call for the key. Later calls add
     * nothing.
     */
    public static void showGuideIfNeeded(ViewGroup container, int layoutId, String key) {
        Context context = container.getContext().getApplicationContext();
        boolean hasShow = GuideModel.hasShow(context, key);
        if (! hasShow) {
            View view = LayoutInflater.from(context).inflate(layoutId, container, false);
            container.addView(view);
            GuideModel.setHasShowGuide(context, key, true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }

}
