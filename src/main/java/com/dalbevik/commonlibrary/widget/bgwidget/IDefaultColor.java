package com.dalbevik.commonlibrary.widget.bgwidget;

/**
 * 控件颜色 默认值
 */

public interface IDefaultColor {

    /**
     * 触摸时颜色遮罩 默认值
     */
    int DEFAULT_COLOR = 0xFFF5F5F9;

}
