/*
 * Handles the result of an enterprise-status query for CreateEnterpriseMainActivity. onChanged
 * hides the activity's progress dialog first. Only a response with code 200 and a non-null payload
 * goes on; one outcome is then picked from the principal flag, join flag, approval status and
 * enterprise ID. Each outcome is either an alert built with setCancel(false), whose confirm button
 * clears the company-name field and reopens the keyboard, or an ARouter navigation to the create
 * or join page. Navigation reads the company name and other extras from the activity's public
 * fields and from et_company_name, and clears that field only afterwards; the field is looked up
 * again by ID on every access rather than cached.
 */
package com.coder.hydf.college

import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseData
import com.coder.hydf.R
import com.coder.hydf.data.CompanyInfoStateBean
import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog
import com.dalbevik.commonlibrary.util.KeyboardUtils

/**
 * 根据企业信息状态弹出提示，或跳转到创建/加入企业页面
 */
internal class CreateEnterpriseMainActivityInitDataClosure2 constructor(
        private val activity: CreateEnterpriseMainActivity
) : Observer<BaseData<CompanyInfoStateBean>?> {
    /**
     * Runs on each new value. Any code other than 200, or a null payload, changes nothing on
     * screen apart from hiding the progress dialog.
     */
    override fun onChanged(data: BaseData<CompanyInfoStateBean>?) {
        // Hidden before any check, so the progress indicator also goes away for failed or
        // unexpected responses.
        activity.hideProcessDialog()
        // When a flag below is null, the comparison is simply false, so the case falls through to
        // the next branch instead of throwing.
        if (data?.data != null && data.code == 200) {
            // The branches are tested in order: the principal case comes first, so the
            // enterprise-ID check in the second branch applies only to users whose principal flag
            // is not 1.
            when {
                // Principal flag 1: within this branch a join record is checked first, then a zero
                // enterprise ID; failing both, the user is sent to the join page.
                data.data?.userEnterprisePrincipalFlag == 1 -> {
                    // Because of this order, a principal with join flag 1 and enterprise ID 0 gets
                    // a notice chosen by approval status, not the zero-ID notice.
                    when {
                        // Join flag 1 means a join record already exists, so approval status
                        // decides which notice appears and no page is opened.
                        data.data?.userEnterpriseJoinFlag == 1 -> {
                            when {
                                // Status 1 is a request still awaiting approval by the
                                // enterprise's principal or an administrator.
                                data.data?.approvalStatus == 1 -> {
                                    // Every alert in this method uses the same confirm callback
                                    // and differs only in its text, so a change to the reset
                                    // behaviour has to be made in each copy.
                                    AlertFragmentDialog.Builder(
                                            activity
                                    )
                                            .setContent(
                                                    "您之前已经发出加入该企业的申请，正在由企业负责人或管理员审核中，" +
                                                            "审核后自动加入企业，无需重复加入！"
                                            )
                                            .setRightBtnText("确定")
                                            .setRightCallBack(object :
                                                    AlertFragmentDialog.RightClickCallBack {
                                                // This is the only callback the builder sets, so
                                                // pressing confirm is the one path that resets the
                                                // input.
                                                override fun dialogRightBtnClick() {
                                                    // Empties the company-name field so the user starts
                                                    // again from a blank entry.
                                                    activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                                    // Posted to the field's own message queue with a 600
                                                    // ms delay, so the keyboard is requested after the
                                                    // click handler has returned, not during it.
                                                    activity.findViewById<EditText>(R.id.et_company_name)
                                                            .postDelayed(
                                                                    object : Runnable {
                                                                        override fun run() {
                                                                            // The field is looked up again when the runnable
                                                                            // fires, not captured when the button was clicked.
                                                                            KeyboardUtils.openKeyboard(
                                                                                    activity.findViewById<EditText>(
                                                                                            R.id.et_company_name
                                                                                    )
                                                                            )
                                                                        }
                                                                    },
                                                                    600
                                                            )
                                                }
                                            })
                                            .setCancel(false).build()
                                }
                                // Status 2 means the user is already a member of this enterprise.
                                data.data?.approvalStatus == 2 -> {
                                    AlertFragmentDialog.Builder(
                                            activity
                                    )
                                            .setContent(
                                                    "您已经是该企业的成员，无需重复加入！"
                                            )
                                            .setRightBtnText("确定")
                                            .setRightCallBack(object :
                                                    AlertFragmentDialog.RightClickCallBack {
                                                override fun dialogRightBtnClick() {
                                                    activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                                    activity.findViewById<EditText>(R.id.et_company_name)
                                                            .postDelayed(
                                                                    object : Runnable {
                                                                        override fun run() {
                                                                            KeyboardUtils.openKeyboard(
                                                                                    activity.findViewById<EditText>(
                                                                                            R.id.et_company_name
                                                                                    )
                                                                            )
                                                                        }
                                                                    },
                                                                    600
                                                            )
                                                }
                                            })
                                            .setCancel(false).build()
                                }
                                else -> {
                                    // Any other status with principal flag 1, for example 0 or 3,
                                    // shows the notice that the user already heads another
                                    // enterprise and cannot create a new one.
                                    AlertFragmentDialog.Builder(
                                            activity
                                    )
                                            .setContent(
                                                    "您已经是另一家企业的负责人，" +
                                                            "不能再创建新企业！"
                                            )
                                            .setRightBtnText("确定")
                                            .setRightCallBack(object :
                                                    AlertFragmentDialog.RightClickCallBack {
                                                override fun dialogRightBtnClick() {
                                                    activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                                    activity.findViewById<EditText>(R.id.et_company_name)
                                                            .postDelayed(
                                                                    object : Runnable {
                                                                        override fun run() {
                                                                            KeyboardUtils.openKeyboard(
                                                                                    activity.findViewById<EditText>(
                                                                                            R.id.et_company_name
                                                                                    )
                                                                            )
                                                                        }
                                                                    },
                                                                    600
                                                            )
                                                }
                                            })
                                            .setCancel(false).build()
                                }
                            }
                        }
                        // Principal with no join record and enterprise ID 0: creation is refused
                        // with the same notice as the catch-all approval case above.
                        data != null && data.data?.enterpriseId == 0 -> {
                            AlertFragmentDialog.Builder(
                                    activity
                            )
                                    .setContent(
                                            "您已经是另一家企业的负责人，" +
                                                    "不能再创建新企业！"
                                    )
                                    .setRightBtnText("确定")
                                    .setRightCallBack(object :
                                            AlertFragmentDialog.RightClickCallBack {
                                        override fun dialogRightBtnClick() {
                                            activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                            activity.findViewById<EditText>(R.id.et_company_name)
                                                    .postDelayed(
                                                            object : Runnable {
                                                                override fun run() {
                                                                    KeyboardUtils.openKeyboard(
                                                                            activity.findViewById<EditText>(
                                                                                    R.id.et_company_name
                                                                            )
                                                                    )
                                                                }
                                                            },
                                                            600
                                                    )
                                        }
                                    })
                                    .setCancel(false).build()
                        }
                        else -> {
                            // Principal with a non-zero enterprise ID and no join record opens the
                            // join page with that ID; for example, enterpriseId 57 is sent as
                            // companyId 57. routerUrl, resource, orderId, finalJumpUrl and
                            // homeTabName are passed on from the activity as they are.
                            ARouter.getInstance()
                                    .build("/college/JoinCollegePerfectInfoActivity")
                                    .withString(
                                            "companyName", if (activity.companyName.isNullOrEmpty()) {
                                        // The field text is used only when the activity's own
                                        // companyName is null or empty; for example, null with
                                        // field text "  abc " sends "abc".
                                        activity.findViewById<EditText>(R.id.et_company_name).text.toString().trim()
                                    } else activity.companyName
                                    )
                                    .withInt("companyId", data?.data?.enterpriseId!!)
                                    .withString("routerUrl", activity.routerUrl)
                                    .withString("resource", activity.resource)
                                    .withLong("orderId", activity.orderId)
                                    .withString("finalJumpUrl", activity.finalJumpUrl)
                                    .withString("homeTabName", activity.homeTabName)
                                    .navigation()
                            // Cleared only after navigation(), because the companyName argument
                            // above may have been read from this field.
                            activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                        }
                    }
                }
                // Non-principal with enterprise ID 0: the create page opens with no companyId
                // extra. The other extras match those of the join route.
                data != null && data.data?.enterpriseId == 0 -> {
                    ARouter.getInstance()
                            .build("/college/CreateCollegeInfoActivity")
                            .withString(
                                    "companyName", if (activity.companyName.isNullOrEmpty()) {
                                // The same fallback as the join route: the activity's companyName
                                // wins, otherwise the trimmed field text.
                                activity.findViewById<EditText>(R.id.et_company_name).text.toString().trim()
                            } else activity.companyName
                            )
                            .withString("routerUrl", activity.routerUrl)
                            .withString("resource", activity.resource)
                            .withLong("orderId", activity.orderId)
                            .withString("finalJumpUrl", activity.finalJumpUrl)
                            .withString("homeTabName", activity.homeTabName)
                            .navigation()
                    // Cleared after its text has already been read into the route above.
                    activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                }
                else -> {
                    // Non-principal with a non-zero enterprise ID: an existing join record blocks
                    // a second request, and without one the join page opens.
                    if (data != null && data.data != null && data.data?.userEnterpriseJoinFlag == 1) {
                        when {
                            // A pending request gets the same notice as in the principal branch.
                            data.data?.approvalStatus == 1 -> {
                                AlertFragmentDialog.Builder(
                                        activity
                                )
                                        .setContent(
                                                "您之前已经发出加入该企业的申请，正在由企业负责人或管理员审核中，" +
                                                        "审核后自动加入企业，无需重复加入！"
                                        )
                                        .setRightBtnText("确定")
                                        .setRightCallBack(object :
                                                AlertFragmentDialog.RightClickCallBack {
                                            override fun dialogRightBtnClick() {
                                                activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                                activity.findViewById<EditText>(R.id.et_company_name)
                                                        .postDelayed(
                                                                object : Runnable {
                                                                    override fun run() {
                                                                        KeyboardUtils.openKeyboard(
                                                                                activity.findViewById<EditText>(
                                                                                        R.id.et_company_name
                                                                                )
                                                                        )
                                                                    }
                                                                },
                                                                600
                                                        )
                                            }
                                        })
                                        .setCancel(false).build()
                            }
                            else -> {
                                // Here every status other than 1 counts as already joined. For
                                // example, approvalStatus 3 shows the member notice here, while in
                                // the principal branch it shows the notice about heading another
                                // enterprise.
                                AlertFragmentDialog.Builder(
                                        activity
                                )
                                        .setContent(
                                                "您已经是该企业的成员，无需重复加入！"
                                        )
                                        .setRightBtnText("确定")
                                        .setRightCallBack(object :
                                                AlertFragmentDialog.RightClickCallBack {
                                            override fun dialogRightBtnClick() {
                                                activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                                                activity.findViewById<EditText>(R.id.et_company_name)
                                                        .postDelayed(
                                                                object : Runnable {
                                                                    override fun run() {
                                                                        KeyboardUtils.openKeyboard(
                                                                                activity.findViewById<EditText>(
                                                                                        R.id.et_company_name
                                                                                )
                                                                        )
                                                                    }
                                                                },
                                                                600
                                                        )
                                            }
                                        })
                                        .setCancel(false).build()
                            }
                        }
                    } else {
                        // The same route and extras as in the principal case. This branch is
                        // reached only after the zero-ID case was matched earlier, so the
                        // enterprise ID sent here is not 0.
                        ARouter.getInstance()
                                .build("/college/JoinCollegePerfectInfoActivity")
                                .withString(
                                        "companyName", if (activity.companyName.isNullOrEmpty()) {
                                    activity.findViewById<EditText>(R.id.et_company_name).text.toString().trim()
                                } else activity.companyName
                                )
                                .withInt("companyId", data?.data?.enterpriseId!!)
                                .withString("routerUrl", activity.routerUrl)
                                .withString("resource", activity.resource)
                                .withLong("orderId", activity.orderId)
                                .withString("finalJumpUrl", activity.finalJumpUrl)
                                .withString("homeTabName", activity.homeTabName)
                                .navigation()
                        // Cleared last, after its text may have served as the fallback company
                        // name.
                        activity.findViewById<EditText>(R.id.et_company_name).text.clear()
                    }
                }
            }
        }
    }
}
