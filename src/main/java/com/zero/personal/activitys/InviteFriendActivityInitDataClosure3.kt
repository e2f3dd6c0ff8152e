/*
 * Observer that, on code 200 with non-null data, only casts the data to Boolean and discards it.
 */
package com.zero.personal.activitys

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData

object InviteFriendActivityInitDataClosure3: Observer<BaseData<Any>> {
    override fun onChanged(result: BaseData<Any>?) {
        if (result?.data != null && result.code == 200) {
            result.data as Boolean
        }
    }
}
