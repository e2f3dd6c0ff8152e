/*
 * Observer for untyped responses that reads data only when the response is non-null and its code
 * is 200.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData

internal object VideoActivityUpdateClosure7 : Observer<BaseData<Any>?> {
    override fun onChanged(response: BaseData<Any>?) {
        if (response != null) {
            if (response.code == 200) {
                response.data
            }
        }
    }

}
