package com.aliyun.solution.longvideo.tools.listener;

/** 重播按钮点击：由宿主重新取播放凭证后再设置播放源。 */
public interface OnRePlayListener {
    void callback();
}
