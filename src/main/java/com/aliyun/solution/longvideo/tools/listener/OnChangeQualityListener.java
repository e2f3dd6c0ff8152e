package com.aliyun.solution.longvideo.tools.listener;

/** 清晰度切换结果。 */
public interface OnChangeQualityListener {
    /** 切换成功，finalQuality 为清晰度代号（如 FD、LD）。 */
    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);

    /** 切换成功，qualityName 为清晰度的显示名（如 流畅、高清）。 */
    void onChangeQualityValueSuccess(String qualityName);
}
