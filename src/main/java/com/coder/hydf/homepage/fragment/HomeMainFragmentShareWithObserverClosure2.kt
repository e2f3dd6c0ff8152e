/*
 * Observes share results. Only a non-null value with code 200 passes the check, and every other
 * value is ignored.
 */
package com.coder.hydf.homepage.fragment

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData

/**
 * 分享结果
 */
internal object HomeMainFragmentShareWithObserverClosure2 : Observer<BaseData<Any>> {

    override fun onChanged(value: BaseData<Any>?) {
        if (value != null && value.code == 200) {
            value.data
        }
    }

}
