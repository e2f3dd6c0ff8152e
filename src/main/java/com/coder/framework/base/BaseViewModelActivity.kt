package com.coder.framework.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 数据绑定页面基类: layoutId 为 <layout> 布局, binding 为其绑定类
 */
abstract class BaseViewModelActivity<VB : ViewDataBinding> : AppCompatActivity() {

    lateinit var binding: VB

    /** 页面布局 */
    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId())
        binding.lifecycleOwner = this
        initView()
        initData()
    }

    fun toast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
