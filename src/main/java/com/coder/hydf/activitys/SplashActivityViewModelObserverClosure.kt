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
                Fields.joinCompany = true
            } else {
                Fields.joinCompany = false
                Fields.companyImageUrl = ""
            }
            Fields.currentCompanyBuyCollege = data.data?.openEnterpriseUniversity ?: 0
            Fields.ownSelectEnterpriseUniversity = data.data?.openEnterpriseUniversity == 1
        }
    }
}
