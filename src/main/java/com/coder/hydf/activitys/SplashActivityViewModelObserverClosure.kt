/*
 * Copies the user's company-logo response into global Fields flags. A non-empty enterpriseLogo
 * marks the user as joined and stores the URL; otherwise both are cleared. Nothing changes unless
 * code is 200 and data is present.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer

import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.zero.personal.data.Mine

object SplashActivityViewModelObserverClosure : Observer<BaseData<Mine.UserCompanyLogoBean>> {
    override fun onChanged(data: BaseData<Mine.UserCompanyLogoBean>?) {
        if (data?.code == 200 && data.data != null) {
            if (!data.data?.enterpriseLogo.isNullOrEmpty()) {
                Fields.companyImageUrl = data.data?.enterpriseLogo!!
                Fields.isJoinCompany = true
            } else {
                Fields.isJoinCompany = false
                Fields.companyImageUrl = ""
            }
            // The raw value is kept, and a missing value becomes 0. The boolean is true only for
            // exactly 1, so a value of 2 stores 2 and false.
            Fields.isCurrentCompanyBuyCollege = data.data?.openEnterpriseUniversity ?: 0
            Fields.ownSelectEnterpriseUniversity = data.data?.openEnterpriseUniversity == 1
        }
    }
}
