/*
 * Row of page-indicator dots along the bottom of the carousel, one ImageView per advert, where
 * setPosition gives the chosen dot the selected drawable and resets the rest. setLength must run
 * first: until then length is 0 and setPosition changes nothing.
 */
package com.obrabex.apps.beautyAssistant.common.scrolladvert;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AdvertProgress extends LinearLayout {

    private int progressPointDefault = AdvertConfig.PROGRESS_POINT_DEFAULT;
    private int progressPointSelected = AdvertConfig.PROGRESS_POINT_SELECTED;

    private int length;

    private ImageView[] imageViews = null;

    public AdvertProgress(Context context, int progressPointDefault,
                          int progressPointSelected) {
        super(context);

        this.progressPointDefault = progressPointDefault;
        this.progressPointSelected = progressPointSelected;

        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.setPadding(20, 0, 20, 0);
    }

    /**
     * Replaces any previous dots, so calling it again with a new count rebuilds the row instead of
     * appending to it.
     */
    public void setLength(int length) {
        this.length = length;
        imageViews = new ImageView[length];

        //初始化图集索引
        this.removeAllViews();
        for (int i = 0; i < this.length; i++) {
            imageViews[i] = new ImageView(getContext());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.leftMargin = 8;
            linearParams.bottomMargin = 10;

            imageViews[i].setImageResource(progressPointDefault);
            this.addView(imageViews[i], linearParams);
        }
    }

    /**
     * A position outside 0 to length-1 leaves every dot in the default drawable.
     */
    public void setPosition(int position) {
        for (int i = 0; i < length; i++) {
            if (i == position) {
                imageViews[i].setImageResource(progressPointSelected);
            } else {
                imageViews[i].setImageResource(progressPointDefault);
            }
        }

        this.invalidate();
    }
}
