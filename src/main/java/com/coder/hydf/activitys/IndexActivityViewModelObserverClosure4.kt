/*
 * Observes whether the user already has a guide; on code 200 with false or null data, it checks a
 * chain of stored and runtime conditions before it builds the WeChat reminder dialog and records
 * the current time for the user.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseData
import com.coder.framework.util.Fields
import com.dalbevik.commonlibrary.dialogFragment.WXHomeNoticeFragmentDialog

class IndexActivityViewModelObserverClosure4(private val activity: IndexActivity) : Observer<BaseData<Boolean>> {
    override fun onChanged(it: BaseData<Boolean>?) {
        // The progress dialog is hidden for every result, including null and non-200 ones.
        activity.hideProcessDialog()
        if (it != null){
            if (it.code == 200){
                val hasGuide = it.data
                if (hasGuide == null || !hasGuide){
                    // Any failed check returns without a dialog: hasShowCompanyGuide,
                    // indexCompanyGuide and privacyPolicy must be true, isNewPersonPop false, the
                    // stored version equal to getAppVersion(), isAboveTwoDays() true and no first
                    // guide controller present.
                    if (!activity.sharedPrefs.hasShowCompanyGuide){
                        return
                    }
                    if (!activity.sharedPrefs.indexCompanyGuide){
                        return
                    }
                    if (Fields.isNewPersonPop){
                        return
                    }
                    if (!activity.sharedPrefs.privacyPolicy){
                        return
                    }
                    if (activity.getAppVersion() != activity.sharedPrefs.version){
                        return
                    }
                    if (!activity.isAboveTwoDays()){
                        return
                    }
                    if (activity.firstGuideViewController != null){
                        return
                    }
                    activity.wxHomeNoticeFragmentDialog = WXHomeNoticeFragmentDialog.Builder(activity)
                            .setTitle("打开微信学习提醒")
                            .setRightBtnText("立即开启")
                            .setRightCallBack(object : WXHomeNoticeFragmentDialog.RightClickCallBack {
                                // Switches to the mine tab first, then shows the WeChat layout
                                // guide.
                                override fun dialogRightBtnClick() {
                                    activity.click(IndexActivity.TAB_MINE)
                                    activity.showMineWxLayoutGuideView()
                                }
                            })
                            .setCancel(false)
                            .build()
                    // Stores the current time under userId once every check has passed.
                    activity.sharedPrefs.setHomeWxNoticePopTime(activity.sharedPrefs.userId, System.currentTimeMillis())
                }
            }
        }
    }
}
