/*
 * Advances an animation by elapsed time; returns whether to continue.
 */
package com.obrabex.apps.beautyAssistant.common.imgZoom;

/*
 * 图片缩放的动画 接口 
 * 
 */

public interface Animation {
    public boolean update(GestureImageView view, long elapsed);
}
