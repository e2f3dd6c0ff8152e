/*
 * Screen for entering a four-character join key. A single focused EditText with a hidden cursor
 * takes the typing, and its watcher mirrors each character into four display boxes. When exactly
 * four characters are present, the watcher sends the key through EditDataViewModel. The observer
 * set up in updateResponse then either opens the perfect-info route with the company's name and
 * id, or shows a dialog that empties the input. onRestart empties the input again whenever the
 * screen comes back into view.
 */
package com.coder.hydf.college

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.base.BaseActivity
import com.coder.framework.base.BaseData
import com.coder.hydf.R
import com.dalbevik.commonlibrary.dialogFragment.AlertFragmentDialog
import com.zero.personal.data.Mine
import com.zero.personal.view_model.EditDataViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class JoinPasswordActivity : BaseActivity() {
    /**
     * Display boxes for the key characters, left to right. initView fills them before the watcher
     * can read them.
     */
    private var mTextViews: Array<TextView?> = arrayOfNulls(4)
    /**
     * Resolved lazily from Koin on first access, then shared by the watcher and the response
     * observer.
     */
    private val viewModel: EditDataViewModel by viewModel()

    override fun layoutId(): Int {
        return R.layout.activity_join_college_password
    }

    override fun initView() {

        val tvPasswordTips = findViewById<TextView>(R.id.tv_top_password_tips)
        tvPasswordTips.paint.isFakeBoldText = true

        mTextViews[0] = findViewById(R.id.et_password_one)
        mTextViews[1] = findViewById(R.id.et_password_two)
        mTextViews[2] = findViewById(R.id.et_password_three)
        mTextViews[3] = findViewById(R.id.et_password_four)

        val editText = findViewById<EditText>(R.id.et_password)
        // Focuses the real input field and keeps the keyboard up, so typing starts without a tap.
        showSoftInputFromWindow(editText)

        findViewById<EditText>(R.id.et_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Spread the typed characters over the four boxes, clearing the unused ones
                if (s.isNotEmpty()) {
                    // Example: the text "ab" has length 2. Passes i=0 and i=1 copy s[0] and s[1]
                    // into boxes 0 and 1, and passes i=2 and i=3 blank boxes 2 and 3. Deleting
                    // back to "a" then blanks box 1.
                    val length = s.length
                    for (i in 0 until 4) {
                        if (i < length) {
                            for (j in 0 until length) {
                                val c: Char = s[j]
                                mTextViews[j]!!.text = c.toString()
                            }
                        } else {
                            mTextViews[i]!!.text = ""
                        }
                    }
                } else {
                    // This branch also runs when the field is cleared with setText(""), so every
                    // box goes blank.
                    for (i in 0 until 4) {
                        mTextViews[i]!!.text = ""
                    }
                }

                // At length four the boxes hold s[0] to s[3], so the joined secretKey equals the
                // typed text. After a delete, reaching four characters again sends another
                // request.
                if (s.length == 4) {
                    val map: HashMap<String, String> = HashMap()
                    map["secretKey"] = findViewById<TextView>(R.id.et_password_one).text.toString()+findViewById<TextView>(R.id.et_password_two).text.toString()+findViewById<TextView>(R.id.et_password_three).text.toString()+findViewById<TextView>(R.id.et_password_four).text.toString()
                    viewModel.joinPasswordRequest(map, this@JoinPasswordActivity)
                }
            }

        })

        findViewById<Button>(R.id.bt_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    override fun updateResponse() {
        // The observer is tied to this activity's lifecycle, so responses are only delivered while
        // it is active.
        viewModel.companyPasswordLiveData.observe(this, object : Observer<BaseData<Mine.CompanyBean>?> {
            override fun onChanged(t: BaseData<Mine.CompanyBean>?) {
                if (t != null && t.code == 200 && t.data != null ) {
                    val name = t.data!!.enterpriseName
                    val id = t.data!!.enterpriseId
                    // joinEnterprise true means the user already belongs to this enterprise. The
                    // dialog's confirm button empties the field and the boxes so another key can
                    // be typed.
                    if (t.data!!.joinEnterprise!!) {
                        AlertFragmentDialog.Builder(this@JoinPasswordActivity)
                            .setContent("您已在当前企业中，无需重复加入，请重新输入其他企业的加入秘钥！")
                            .setRightBtnText("确定")
                            .setRightCallBack(object : AlertFragmentDialog.RightClickCallBack {
                                override fun dialogRightBtnClick() {
                                    // Clearing the EditText also runs the watcher's empty branch,
                                    // so no request is sent.
                                    findViewById<EditText>(R.id.et_password).setText("")
                                    findViewById<TextView>(R.id.et_password_one).setText("")
                                    findViewById<TextView>(R.id.et_password_two).setText("")
                                    findViewById<TextView>(R.id.et_password_three).setText("")
                                    findViewById<TextView>(R.id.et_password_four).setText("")
                                }

                            }).setCancel(true).build()
                    } else {
                        // The next screen gets the enterprise name and id. enterpriseId must be
                        // non-null here.
                        ARouter.getInstance()
                            .build("/college/JoinCollegePerfectInfoActivity")
                            .withString("companyName", name)
                            .withInt("companyId", id!!)
                            .navigation()
                    }
                } else {
                    // Reached for a null response, a non-200 code or missing data. It shows a "no
                    // enterprise found" dialog that resets the input the same way.
                    AlertFragmentDialog.Builder(this@JoinPasswordActivity)
                        .setContent("没有查询到相关企业，与企业创建者或管理员确认您的企业已被创建")
                        .setRightBtnText("确定")
                        .setRightCallBack(object : AlertFragmentDialog.RightClickCallBack {
                            override fun dialogRightBtnClick() {
                                findViewById<EditText>(R.id.et_password).setText("")
                                findViewById<TextView>(R.id.et_password_one).setText("")
                                findViewById<TextView>(R.id.et_password_two).setText("")
                                findViewById<TextView>(R.id.et_password_three).setText("")
                                findViewById<TextView>(R.id.et_password_four).setText("")
                            }

                        }).setCancel(true).build()
                }
            }
        })
    }

    /**
     * Returning to this screen from another one, such as the perfect-info page, starts with an
     * empty key. Because the text is cleared rather than left at four characters, no request is
     * resent.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<EditText>(R.id.et_password).setText("")
        findViewById<TextView>(R.id.et_password_one).setText("")
        findViewById<TextView>(R.id.et_password_two).setText("")
        findViewById<TextView>(R.id.et_password_three).setText("")
        findViewById<TextView>(R.id.et_password_four).setText("")
    }

    /**
     * The cursor stays hidden because the four boxes show what was typed.
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard once it gains focus.
     */
    private fun showSoftInputFromWindow(editText: EditText) {
            findViewById<EditText>(R.id.et_password).isFocusable = true
            findViewById<EditText>(R.id.et_password).isCursorVisible = false
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
