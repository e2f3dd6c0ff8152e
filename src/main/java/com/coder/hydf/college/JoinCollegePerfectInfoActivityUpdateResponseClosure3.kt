/*
 * Observes a user-order response and mirrors it into the shared Fields state. A 200 response with
 * data marks the order as bound and copies its college flag, order id and goods name.
 */
package com.coder.hydf.college

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.zero.personal.data.Mine

object JoinCollegePerfectInfoActivityUpdateResponseClosure3: Observer<BaseData<Mine.UserOrderItemBean>> {
    override fun onChanged(t: BaseData<Mine.UserOrderItemBean>?) {
        if (t != null && t.code == 200 && t.data != null) {
            Fields.isBindOrder = true
            Fields.isOrderAsCollege = t.data!!.enterpriseUniversity!!
            Fields.orderId = t.data!!.orderId!!
            Fields.goodsName = t.data!!.goodsName ?: ""
        }else{
            // Any other response, null included, unbinds the order and resets the id and name.
            // isOrderAsCollege keeps whatever value it held before.
            Fields.isBindOrder = false
            Fields.orderId = 0
            Fields.goodsName = ""
        }
    }
}
