/*
 * Observes a response and reads its data as a Boolean only when data is non-null and code is 200.
 */
package com.zero.personal.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData

internal object  InviteCourseActivityInitDataClosure3 :  Observer<BaseData<Any>>{
    override fun onChanged(t: BaseData<Any>?) {
        if (t?.data != null) {
            if (t.code == 200) {
                run {
                    val data = t?.data
                    val isBuy = data as Boolean
                }
            }
        }
    }
}
