/*
 * Receives each fling step's offset, then one completion call.
 */
package com.obrabex.apps.beautyAssistant.common.imgZoom;

/*
 *  图片缩放 动画 监听
 *  
 * 
 */
public interface FlingAnimationListener {
    public void onMove(float x, float y);
    public void onComplete();
}
