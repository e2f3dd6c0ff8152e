/*
 * Shared default alpha that a layout takes while it is pressed.
 */
package com.dalbevik.commonlibrary.widget.bgwidget;

public interface IDefaultAlpha {
    /**
     * 触摸时透明度 默认值
     */
    float DEFAULT_ALPHA = 0.85f;

}
