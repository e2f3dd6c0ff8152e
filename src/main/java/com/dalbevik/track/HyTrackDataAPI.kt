package com.dalbevik.track

import android.app.Application
import com.coder.framework.base.BaseApplication
import org.json.JSONObject

/**
 * 业务埋点入口, 事件经 AnalyseDataAPI 记录
 */
class HyTrackDataAPI private constructor(application: Application) {

    init {
        AnalyseDataAPI.init(application)
    }

    /**
     * 行为来源事件(如首页tab切换、注册/登录)
     */
    fun trackActionSource(source: String?, userId: String? = null) {
        val properties = JSONObject()
        properties.put("source", source ?: "")
        if (userId != null) properties.put("userId", userId)
        track("actionSource", properties)
    }

    /**
     * NPS问卷弹出/提交事件
     */
    fun trackActionWhenNpsQuestionSource(
        action: String, type: String, questionnaireId: String?,
        formItemId: String?, groupId: String?, goodsId: String?
    ) {
        val properties = JSONObject()
        properties.put("action", action)
        properties.put("type", type)
        properties.put("questionnaireId", questionnaireId ?: "")
        properties.put("formItemId", formItemId ?: "")
        properties.put("groupId", groupId ?: "")
        properties.put("goodsId", goodsId ?: "")
        track("npsQuestionSource", properties)
    }

    /**
     * 带业务id的行为事件(如创建/加入企业)
     */
    fun trackActionWithBusinessSource(action: String, source: String, businessId: String?) {
        val properties = JSONObject()
        properties.put("action", action)
        properties.put("source", source)
        properties.put("businessId", businessId ?: "")
        track("businessSource", properties)
    }

    private fun track(eventName: String, properties: JSONObject) {
        AnalyseDataAPI.instance?.track(eventName, properties)
    }

    companion object {
        @Volatile
        private var instance: HyTrackDataAPI? = null

        @JvmStatic
        fun init(application: Application): HyTrackDataAPI =
            instance ?: synchronized(this) {
                instance ?: HyTrackDataAPI(application).also { instance = it }
            }

        /**
         * 未初始化时用全局Application初始化
         */
        @JvmStatic
        fun getInstance(): HyTrackDataAPI =
            instance ?: init(BaseApplication.mContext.applicationContext as Application)
    }
}
