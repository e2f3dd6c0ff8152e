/*
 * Runs as the guide's inflation callback and reads Fields.isBuyCollege at that moment, so the flag
 * that IndexActivityViewModelObserverClosure3 writes must be set before the guide is shown.
 */
package com.coder.hydf.activitys

import android.view.View
import android.widget.TextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.coder.framework.util.Fields
import com.coder.hydf.R

/**
 * 根据是否购买企业大学设置引导文案
 */
object IndexActivityShowFirstGuideViewClosure : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View, controller: Controller?) {
        val textView = view.findViewById<TextView>(R.id.tv_company_type)
        if (Fields.isBuyCollege){
            textView.text = "在【企业大学】中\n进行企业相关操作"
        }else{
            textView.text = "在【企业专区】中\n进行企业相关操作"
        }

    }
}
