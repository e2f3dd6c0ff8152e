/*
 * Shows the order list by inflating fragment_order and giving its RecyclerView an OrderAdapter
 * built on the base fragment's context.
 */
package com.zero.personal.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coder.framework.base.BaseFragment
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.zero.personal.R
import com.zero.personal.adapter.OrderAdapter
import com.zero.personal.view_model.OrderViewModel

@Suppress("UNCHECKED_CAST")
class OrderFragment : BaseFragment() {

    private var viewModel: OrderViewModel? = null

    companion object {
        /**
         * Takes no arguments, so no Bundle is attached to the new fragment.
         */
        fun newInstance(): OrderFragment = OrderFragment()
    }

    override fun layoutId() = R.layout.fragment_order

    override fun initData(rootView: View) {
        // The extension's return value is used as the RecyclerView, since the adapter is assigned
        // on it.
        rootView.findViewById<RecyclerView>(R.id.rvOrder).linearLayoutManager()
            .adapter = OrderAdapter(mContext)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
