/*
 * Copies launch extras from the activity's intent into its fields when ARouter calls inject, so
 * those fields should be read only after inject runs. Each extra that is missing leaves its
 * field's current value in place.
 */
package com.coder.hydf.college

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the activity's class name plus "$$ARouter$$Autowired"
class `CreateCollegeInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or is not a CreateCollegeInfoActivity.
        val substitute = target as CreateCollegeInfoActivity
        // getStringExtra returns null for a missing key, so the elvis operator falls back to the
        // field's existing value.
        substitute.companyName = substitute.intent.getStringExtra("companyName") ?: substitute.companyName
        substitute.routerUrl = substitute.intent.getStringExtra("routerUrl") ?: substitute.routerUrl
        substitute.resource = substitute.intent.getStringExtra("resource") ?: substitute.resource
        substitute.finalJumpUrl = substitute.intent.getStringExtra("finalJumpUrl") ?: substitute.finalJumpUrl
        // The current orderId is passed as the default, so a missing extra leaves it unchanged.
        substitute.orderId = substitute.intent.getLongExtra("orderId", substitute.orderId)
        substitute.homeTabName = substitute.intent.getStringExtra("homeTabName") ?: substitute.homeTabName
    }
}
