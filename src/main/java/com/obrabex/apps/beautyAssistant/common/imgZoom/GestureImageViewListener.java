/*
 * Callbacks for image position, scale and touch coordinates.
 */
package com.obrabex.apps.beautyAssistant.common.imgZoom;

/*
 * 图片缩放移动管理 的 监听接口
 * 
 */

public interface GestureImageViewListener {
    void onPosition(float x, float y);
    void onScale(float scale);
    void onTouch(float x, float y);
}
