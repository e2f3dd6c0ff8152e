/*
 * Observer that sets the shared Fields.isHasEnterprise flag from a college-list response: an empty
 * list sets it to false and a non-empty list sets it to true.
 */
package com.zero.personal.fragments

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.zero.personal.data.Mine

internal object MineFragmentUpdateDataClosure7 : Observer<BaseData<MutableList<Mine.UserCollegeItemBean>>> {

  override fun onChanged(t: BaseData<MutableList<Mine.UserCollegeItemBean>>?) {
    if (t == null) {
      return
    }
    // Null responses, codes other than 200 and null data leave the flag unchanged.
    if (t.code == 200) {
      if (t.data != null) {
        val list = t.data
        if (list.isNullOrEmpty()) {
          Fields.isHasEnterprise = false
          return
        }
        if (list.isNotEmpty()) {
          Fields.isHasEnterprise = true
        }
      }
    }
  }
}
