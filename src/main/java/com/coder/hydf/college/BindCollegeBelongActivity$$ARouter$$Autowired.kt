/*
 * Copies the intent extras "resource", "finalJumpUrl", "orderId" and "courseName" onto the
 * matching fields of a BindCollegeBelongActivity when ARouter calls inject with that activity.
 */
package com.coder.hydf.college

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `BindCollegeBelongActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override public fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BindCollegeBelongActivity
    substitute.resource = substitute.getIntent().getStringExtra("resource")
    substitute.finalJumpUrl = substitute.getIntent().getStringExtra("finalJumpUrl")
    // The current orderId is the fallback, so a missing extra keeps its value. The string reads
    // take no fallback and can store null over the "" defaults.
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", substitute.orderId)
    substitute.courseName = substitute.getIntent().getStringExtra("courseName")
  }
}
