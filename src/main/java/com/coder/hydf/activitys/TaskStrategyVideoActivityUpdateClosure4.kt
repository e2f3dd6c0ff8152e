/*
 * Observer on a nullable generic result; only a code of 200 reaches the branch that reads data,
 * and null or other codes fall through.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData

object TaskStrategyVideoActivityUpdateClosure4 : Observer<BaseData<Any>?> {
    override fun onChanged(data: BaseData<Any>?) {
        if (data?.code == 200) {
            data.data
        }
    }
}
