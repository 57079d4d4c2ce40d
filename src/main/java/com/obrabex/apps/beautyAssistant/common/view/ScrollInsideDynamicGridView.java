package com.obrabex.apps.beautyAssistant.common.view;

import android.content.Context;
import android.util.AttributeSet;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * A drag-to-reorder grid that takes the full height of its rows, so it can sit inside a
 * ScrollView.
 */
public class ScrollInsideDynamicGridView extends DynamicGridView {

    public ScrollInsideDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
