/*
 * Copies the user's enterprise status from a code-200 result into the global Fields flags, which
 * other code reads later, such as the first guide's label.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.zero.personal.data.Mine

object IndexActivityViewModelObserverClosure3 : Observer<BaseData<Mine.UserCollegeInfoBean>> {
    override fun onChanged(it: BaseData<Mine.UserCollegeInfoBean>?) {
        if (it != null && it.code == 200 && it.data != null){
            // The as Boolean casts need every flag to be present; a null field throws a cast
            // exception.
            val isPerson = it.data?.joinEnterprise as Boolean
            val isCreateEnterprise = it.data?.createEnprise as Boolean
            val isBuyCollege = it.data?.purchaseEnterprise as Boolean
            Fields.isBuyCollege = isBuyCollege
            val isBelongCollege = it.data?.affiliationEnterprise as Boolean
            // Joined but not affiliated sets isFirstCollege false and isHasEnterprise true; not
            // joined sets them true and false; joined and affiliated leaves both as they were.
            if (isPerson && !isBelongCollege){
                Fields.isFirstCollege = false
                Fields.isHasEnterprise = true
            }else if (!isPerson) {
                Fields.isFirstCollege = true
                Fields.isHasEnterprise = false
            }
            Fields.isCreateCollege = isCreateEnterprise
            // isBelongCollege is only ever set to true here.
            if (isBelongCollege && isPerson){
                Fields.isBelongCollege = true
            }
        }
    }
}
