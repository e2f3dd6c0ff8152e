/*
 * When ARouter calls inject, it looks up SerializationService and sets IndexActivity's jumpPage
 * from the launching intent's "jumpPage" string extra.
 */
package com.coder.hydf.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter 按类名查找此注入类
class `IndexActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if inject gets anything other than an IndexActivity.
        val substitute = `object` as IndexActivity
        substitute.jumpPage = substitute.intent.getStringExtra("jumpPage")

    }
}
