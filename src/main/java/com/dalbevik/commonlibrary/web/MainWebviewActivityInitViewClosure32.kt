/*
 * Opens a coupon detail screen through ARouter when the bridge message has type "couponDetail";
 * any other type is ignored. Missing couponId, ocuId or discountTips default to 0, and malformed
 * JSON throws JSONException.
 */
package com.dalbevik.commonlibrary.web

import com.alibaba.android.arouter.launcher.ARouter
import com.dalbevik.commonlibrary.jsbridge.BridgeHandler
import com.dalbevik.commonlibrary.jsbridge.CallBackFunction
import org.json.JSONObject

/**
 * @Description jsbridge 优惠券详情跳转
 */
object MainWebviewActivityInitViewClosure32 : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction?) {
        val json = JSONObject(data)
        val type = json.optString("type", "")
        if (type == "couponDetail") {
            val couponId = json.optInt("couponId", 0)
            val ocuId = json.optLong("ocuId", 0L)
            val discountTips = json.optInt("discountTips", 0)
            // discountTips 0, including when it is absent, picks the all-platform detail route;
            // any other value, for example 1, picks the plain detail route with the same extras.
            if (discountTips == 0){
                ARouter.getInstance()
                        .build("/personalLibrary/CouponAllPlatformDetailActivity")
                        .withInt("couponId", couponId)
                        .withLong("ocuId", ocuId)
                        .navigation()
            }else{
                ARouter.getInstance()
                        .build("/personalLibrary/CouponDetailActivity")
                        .withInt("couponId", couponId)
                        .withLong("ocuId", ocuId)
                        .navigation()
            }
        }
    }
}
