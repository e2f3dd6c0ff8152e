/*
 * Listens for a BaseData result and reacts only when it is non-null with code 200.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData

object IndexActivityViewModelObserverClosure2 : Observer<BaseData<Any>> {
    override fun onChanged(it: BaseData<Any>?) {
        if (it != null && it.code == 200){
            it.data
        }
    }
}
