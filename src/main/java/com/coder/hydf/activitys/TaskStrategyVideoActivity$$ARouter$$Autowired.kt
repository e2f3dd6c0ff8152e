/*
 * ARouter's injector for TaskStrategyVideoActivity fills four route fields from the launching
 * Intent's string extras.
 */
package com.coder.hydf.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskStrategyVideoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  /**
   * The cast throws if target is another type. An absent extra yields null, so the elvis keeps the
   * field's existing value; for example, a missing "urlPath" leaves urlPath unchanged.
   */
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TaskStrategyVideoActivity
    substitute.coursewareId = substitute.intent.getStringExtra("coursewareId") ?: substitute.coursewareId
    substitute.urlPath = substitute.intent.getStringExtra("urlPath") ?: substitute.urlPath
    substitute.jsonString = substitute.intent.getStringExtra("jsonString") ?: substitute.jsonString
    substitute.taskId = substitute.intent.getStringExtra("taskId") ?: substitute.taskId
  }
}
