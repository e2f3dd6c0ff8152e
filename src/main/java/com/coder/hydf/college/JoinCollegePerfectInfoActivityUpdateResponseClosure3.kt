package com.coder.hydf.college

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.zero.personal.data.Mine

object JoinCollegePerfectInfoActivityUpdateResponseClosure3: Observer<BaseData<Mine.UserOrderItemBean>> {
    override fun onChanged(t: BaseData<Mine.UserOrderItemBean>?) {
        if (t != null && t.code == 200 && t.data != null) {
            Fields.bindOrder = true
            Fields.orderAsCollege = t.data!!.enterpriseUniversity!!
            Fields.orderId = t.data!!.orderId!!
            Fields.goodsName = t.data!!.goodsName ?: ""
        }else{
            Fields.bindOrder = false
            Fields.orderId = 0
            Fields.goodsName = ""
        }
    }
}
