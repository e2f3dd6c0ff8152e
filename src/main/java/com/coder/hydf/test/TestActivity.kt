/*
 * Asks TestViewModel.info2 for chapters with a fixed tn parameter, then on each data2 update
 * toasts the third chapter's name and binds the list; also loads a bundled asset page into wvMain.
 */
package com.coder.hydf.test

import com.coder.framework.base.BaseViewModelActivity
import com.coder.hydf.R
import com.coder.hydf.databinding.ActivityTestBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class TestActivity : BaseViewModelActivity<ActivityTestBinding>() {


    private val viewModel by viewModel<TestViewModel>()
    var map=HashMap<String,String>()
    override fun layoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView() {

    }

    override fun initData() {
        map["tn"]="monline_3_dg"
        viewModel.info2(map)
        viewModel.data2.observe(this) {
            // Index 2 needs at least three chapters.
            toast(viewModel.data2.value!!.data[2].name)
            binding.dataList=viewModel.data2.value!!.data
        }
        binding.wvMain.loadUrl("file:////android_asset/test.html")
    }


}
