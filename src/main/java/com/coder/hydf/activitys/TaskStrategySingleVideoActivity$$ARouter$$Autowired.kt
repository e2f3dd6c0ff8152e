/*
 * ARouter's injector for TaskStrategySingleVideoActivity copies five string extras from the
 * activity's launching Intent into its fields with matching names.
 */
package com.coder.hydf.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TaskStrategySingleVideoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  /**
   * target must be a TaskStrategySingleVideoActivity, or the cast throws ClassCastException. When
   * an extra is missing, getStringExtra returns null and the field keeps its current value.
   */
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TaskStrategySingleVideoActivity
    substitute.coursewareId = substitute.intent.getStringExtra("coursewareId") ?: substitute.coursewareId
    substitute.vid = substitute.intent.getStringExtra("vid") ?: substitute.vid
    substitute.coverUrl = substitute.intent.getStringExtra("coverUrl") ?: substitute.coverUrl
    substitute.taskName = substitute.intent.getStringExtra("taskName") ?: substitute.taskName
    substitute.taskId = substitute.intent.getStringExtra("taskId") ?: substitute.taskId
  }
}
