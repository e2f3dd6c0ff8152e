package com.aliyun.solution.longvideo.tools.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸工具。 */
public class ScreenUtils {

    /** 屏幕宽度（像素）。 */
    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** 屏幕高度（像素）。 */
    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
