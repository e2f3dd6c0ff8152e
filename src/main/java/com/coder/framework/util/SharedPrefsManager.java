package com.coder.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: 登录信息、版本标记、隐私政策同意状态和各类弹窗时间
 */
public class SharedPrefsManager {
    private static final String PREFS_NAME = "hydf_prefs";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String VERSION = "version";
    private static final String WELCOME_VERSION = "welcome_version";
    private static final String H5_VERSION = "h5_version";
    private static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";
    private static final String INDEX_COMPANY_GUIDE = "index_company_guide";
    private static final String COMPANY_TIME = "company_time";
    private static final String DEVICE_ID = "device_id";
    private static final String USER_VIDEO_DATA = "user_video_data";
    private static final String HOME_PRIORITY_PAGE = "home_priority_page";
    private static final String ORDER_BEFORE_POP_TIME = "order_before_pop_time_";
    private static final String ORDER_AFTER_POP_TIME = "order_after_pop_time_";
    private static final String HOME_WX_NOTICE_POP_TIME = "home_wx_notice_pop_time_";

    private final SharedPreferences prefs;

    public SharedPrefsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs.getString(TOKEN, "");
    }

    public void saveToken(String token) {
        prefs.edit().putString(TOKEN, token).apply();
    }

    public String getUserId() {
        return prefs.getString(USER_ID, "");
    }

    public void saveUserId(String userId) {
        prefs.edit().putString(USER_ID, userId).apply();
    }

    public String getPhoneNumber() {
        return prefs.getString(PHONE_NUMBER, "");
    }

    public void savePhoneNumber(String phoneNumber) {
        prefs.edit().putString(PHONE_NUMBER, phoneNumber).apply();
    }

    /** 登录用户的手机号(埋点上报用) */
    public String getUserPhone() {
        return getPhoneNumber();
    }

    /** 已同意隐私政策的 APP 版本 */
    public String getVersion() {
        return prefs.getString(VERSION, "");
    }

    public void setVersion(String version) {
        prefs.edit().putString(VERSION, version).apply();
    }

    /** 已看过引导页的 APP 版本 */
    public String getWelcomeVersion() {
        return prefs.getString(WELCOME_VERSION, "");
    }

    public void setWelcomeVersion(String welcomeVersion) {
        prefs.edit().putString(WELCOME_VERSION, welcomeVersion).apply();
    }

    public String getH5Version() {
        return prefs.getString(H5_VERSION, "");
    }

    public void saveH5Version(String h5Version) {
        prefs.edit().putString(H5_VERSION, h5Version).apply();
    }

    /** 是否同意了隐私政策 */
    public boolean isAgreePrivacyPolicy() {
        return prefs.getBoolean(AGREE_PRIVACY_POLICY, false);
    }

    public boolean getPrivacyPolicy() {
        return isAgreePrivacyPolicy();
    }

    public void saveAgreePrivacyPolicy(boolean agree) {
        prefs.edit().putBoolean(AGREE_PRIVACY_POLICY, agree).apply();
    }

    /** 首页企业引导是否已展示 */
    public boolean getIndexCompanyGuide() {
        return prefs.getBoolean(INDEX_COMPANY_GUIDE, false);
    }

    public void setIndexCompanyGuide(boolean shown) {
        prefs.edit().putBoolean(INDEX_COMPANY_GUIDE, shown).apply();
    }

    /** 录入公司的时间, 有值即展示过企业引导 */
    public boolean getHasShowCompanyGuide() {
        return !prefs.getString(COMPANY_TIME, "").isEmpty();
    }

    public void saveCompanyTime(String time) {
        prefs.edit().putString(COMPANY_TIME, time).apply();
    }

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(DEVICE_ID, deviceId).apply();
    }

    public void saveUserVideoData(String data) {
        prefs.edit().putString(USER_VIDEO_DATA, data).apply();
    }

    /** 首页优先展示的 tab id, 0 为未设置 */
    public int getHomePriorityPage() {
        return prefs.getInt(HOME_PRIORITY_PAGE, 0);
    }

    public void setHomePriorityPage(int tabId) {
        prefs.edit().putInt(HOME_PRIORITY_PAGE, tabId).apply();
    }

    public long getOrderBeforeQuestionPopTime(String userId) {
        return prefs.getLong(ORDER_BEFORE_POP_TIME + userId, 0L);
    }

    public void setOrderBeforeQuestionPopTime(String userId, long time) {
        prefs.edit().putLong(ORDER_BEFORE_POP_TIME + userId, time).apply();
    }

    public long getOrderAfterQuestionPopTime(String userId) {
        return prefs.getLong(ORDER_AFTER_POP_TIME + userId, 0L);
    }

    public void setOrderAfterQuestionPopTime(String userId, long time) {
        prefs.edit().putLong(ORDER_AFTER_POP_TIME + userId, time).apply();
    }

    public long getHomeWxNoticePopTime(String userId) {
        return prefs.getLong(HOME_WX_NOTICE_POP_TIME + userId, 0L);
    }

    public void setHomeWxNoticePopTime(String userId, long time) {
        prefs.edit().putLong(HOME_WX_NOTICE_POP_TIME + userId, time).apply();
    }
}
