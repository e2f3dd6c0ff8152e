package com.coder.framework.net;

/**
 * 服务地址. 取自系统属性 hydf.server (如 http://localhost:8080), 未设置时为本机 8080 端口
 */
public class HttpConfig {
    private static final String SERVER = System.getProperty("hydf.server", "http://localhost:8080");

    /** 接口地址 */
    public static String baseUrl = SERVER + "/";
    /** H5 页面地址 */
    public static String h5Url = SERVER + "/h5";
    /** APP 内嵌 H5 页面地址 */
    public static String appPageH5 = SERVER;

    public static String getH5Url() {
        return h5Url;
    }

    public static String getAppPageH5() {
        return appPageH5;
    }
}
