package com.aliyun.solution.longvideo.common.utils.image;

/**
 * 图片加载选项(AbstractImageLoader.loadImage 的参数类型)
 */
public class ImageLoaderOptions {
}
