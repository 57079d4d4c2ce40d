package com.obrabex.apps.beautyAssistant.common.imgZoom;

/*
 * 活动图片位置  在水平 和 垂直方向 的 监听
 * 
 */
public interface MoveAnimationListener {
    /**
     * Called with x and y values as a move animation runs.
     */
    public void onMove(float x, float y);
}
