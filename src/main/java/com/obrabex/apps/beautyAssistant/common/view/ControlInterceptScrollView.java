package com.obrabex.apps.beautyAssistant.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can be told to leave touches to its children, e.g. while a child drags.
 */
public class ControlInterceptScrollView extends ScrollView {

    private boolean doInterceptTouchEvent = true;

    public ControlInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoInterceptTouchEvent(boolean doInterceptTouchEvent) {
        this.doInterceptTouchEvent = doInterceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return doInterceptTouchEvent && super.onInterceptTouchEvent(ev);
    }
}
