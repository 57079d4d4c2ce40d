/*
 * Receives the zoom level and coordinates, then a completion call.
 */
package com.obrabex.apps.beautyAssistant.common.imgZoom;

/*
 * 图片缩放动画的监听
 * 
 */
public  interface ZoomAnimationListener {
    public void onZoom(float zoom, float x, float y);
    public void onComplete();
}
