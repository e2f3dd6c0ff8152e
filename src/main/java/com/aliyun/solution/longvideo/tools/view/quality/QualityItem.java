package com.aliyun.solution.longvideo.tools.view.quality;

import android.content.Context;

import com.coder.hydf.R;

/** 清晰度项：清晰度代号（FD、LD、SD、HD、2K、4K、OD）与其显示名。 */
public class QualityItem {

    private final String mQuality;
    private String mName;

    private QualityItem(String quality, String name) {
        mQuality = quality;
        mName = name;
    }

    /**
     * 取清晰度项。isMts 为 true 时是 MTS 转码的清晰度，名称就是转码时起的名字。
     */
    public static QualityItem getItem(Context context, String quality, boolean isMts) {
        if (quality == null) {
            return new QualityItem("", "");
        }
        if (isMts) {
            return new QualityItem(quality, quality);
        }
        int res;
        switch (quality) {
            case "FD":
                res = R.string.alivc_fd_definition;
                break;
            case "LD":
                res = R.string.alivc_ld_definition;
                break;
            case "SD":
                res = R.string.alivc_sd_definition;
                break;
            case "HD":
                res = R.string.alivc_hd_definition;
                break;
            case "2K":
                res = R.string.alivc_k2_definition;
                break;
            case "4K":
                res = R.string.alivc_k4_definition;
                break;
            case "OD":
                res = R.string.alivc_od_definition;
                break;
            default:
                return new QualityItem(quality, quality);
        }
        return new QualityItem(quality, context.getString(res));
    }

    public String getQuality() {
        return mQuality;
    }

    public String getName() {
        return mName;
    }
}
