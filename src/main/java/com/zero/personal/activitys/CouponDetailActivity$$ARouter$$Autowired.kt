/*
 * Fills CouponDetailActivity's couponId and ocuId from the intent extras of the same names before
 * the activity reads them.
 */
package com.zero.personal.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CouponDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CouponDetailActivity
        // If the extra is absent, the field keeps its declared value, because that value is passed
        // as the default.
        substitute.couponId = substitute.intent.getIntExtra("couponId", substitute.couponId)
        substitute.ocuId = substitute.intent.getLongExtra("ocuId", substitute.ocuId)
    }
}
