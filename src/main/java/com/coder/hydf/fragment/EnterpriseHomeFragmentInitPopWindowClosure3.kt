/*
 * Handles taps in the enterprise popup list. It marks the tapped row as selected, closes the popup
 * and hides its mask. It then calls updateUserEnterprise with the tapped row's enterprise id.
 */
package com.coder.hydf.fragment

import android.view.View
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coder.hydf.R
import kotlinx.coroutines.launch

//弹窗列表item点击操作
internal class EnterpriseHomeFragmentInitPopWindowClosure3(private val fragment: EnterpriseHomeFragment) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Every flag is cleared before the tapped row is set, so an earlier selection does not
        // stay highlighted.
        for (i in 0 until adapter.data.size) {
            fragment.mEnterprisePopAdapter.data[i].btnSelect = false
        }
        fragment.mEnterprisePopAdapter.data[position].btnSelect = true
        fragment.mEnterprisePopAdapter.notifyDataSetChanged()
        fragment.mPopWindowLayout?.dismiss()
        fragment.view!!.findViewById<View>(R.id.view_mask).visibility = View.GONE
        // A null enterpriseId is stored as an empty string.
        fragment.updateEnterpriseMap["enterpriseId"] = fragment.mEnterprisePopAdapter.data[position].enterpriseId
            ?: ""
        // The update runs in homeViewModel's scope, so it is cancelled when that view model is
        // cleared, not when enterpriseViewModel is.
        fragment.homeViewModel.viewModelScope.launch {
            fragment.enterpriseViewModel.updateUserEnterprise(
                fragment.updateEnterpriseMap,
                fragment.mContext
            )
        }
    }

}
