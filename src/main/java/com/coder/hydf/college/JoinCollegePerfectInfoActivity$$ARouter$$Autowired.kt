/*
 * Copies Intent extras into the matching fields of a JoinCollegePerfectInfoActivity through
 * ARouter's ISyringe hook. inject casts its target, so it must be given that activity type. Each
 * absent string extra comes back null, and the elvis operator then keeps the field's current
 * value.
 */
package com.coder.hydf.college

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `JoinCollegePerfectInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: JoinCollegePerfectInfoActivity = target as JoinCollegePerfectInfoActivity
        substitute.routerUrl =
            substitute.intent.getStringExtra("routerUrl") ?: substitute.routerUrl
        substitute.resource = substitute.intent.getStringExtra("resource") ?: substitute.resource
        substitute.finalJumpUrl =
            substitute.intent.getStringExtra("finalJumpUrl") ?: substitute.finalJumpUrl
        // The current orderId is used as the default, so a missing long extra leaves the field
        // unchanged.
        substitute.orderId = substitute.intent.getLongExtra(
            "orderId",
            substitute.orderId
        )
        substitute.homeTabName =
            substitute.intent.getStringExtra("homeTabName") ?: substitute.homeTabName

    }
}
