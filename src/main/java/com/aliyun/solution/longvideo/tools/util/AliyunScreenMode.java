package com.aliyun.solution.longvideo.tools.util;

/** 播放器屏幕模式：小屏（竖屏）与全屏（横屏）。 */
public enum AliyunScreenMode {
    Small,
    Full
}
