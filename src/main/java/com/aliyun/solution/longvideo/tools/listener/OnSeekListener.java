package com.aliyun.solution.longvideo.tools.listener;

/** 拖动进度条：开始拖动与松手（位置单位毫秒）。 */
public interface OnSeekListener {
    void onSeekStart(int position);

    void onSeekEnd(int position);
}
