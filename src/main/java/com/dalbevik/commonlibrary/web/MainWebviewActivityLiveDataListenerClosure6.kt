/*
 * Observes BaseData values; a null value is ignored, and the branch on code separates 200 from
 * every other code.
 */
package com.dalbevik.commonlibrary.web

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData

object MainWebviewActivityLiveDataListenerClosure6 : Observer<BaseData<Any>> {

    override fun onChanged(it: BaseData<Any>?) {
        it?.let {
            when (it.code) {
                200 -> {
                    it.data
                }
                else -> {}
            }
        }
    }

}
