/*
 * Opens the create-enterprise page and then records entry source 1 in the shared
 * Fields.createEntranceSource for that page to read.
 */
package com.coder.hydf.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.util.Fields

internal object EnterpriseHomeFragmentShowEmptyEnterpriseGuideClosure : View.OnClickListener {
    override fun onClick(view: View) {
        //跳转到创建企业页
        ARouter.getInstance().build("/college/CreateEnterpriseMainActivity").navigation()
        //来源：1-空企业点击进入
        Fields.createEntranceSource = 1
    }

}
