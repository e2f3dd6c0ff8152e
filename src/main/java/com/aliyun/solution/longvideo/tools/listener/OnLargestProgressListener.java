package com.aliyun.solution.longvideo.tools.listener;

/** 播放进度回调：当前位置与总时长（毫秒）。 */
public interface OnLargestProgressListener {
    void processTime(int position, int duration);
}
