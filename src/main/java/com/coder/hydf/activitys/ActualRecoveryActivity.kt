/*
 * Shows a paged list: updateData observes ActualRecoveryViewModel and appends each page to data,
 * while the first load, pull-to-refresh and load-more all call actualRecoveryList with the shared
 * map and a new pageNum. isRefresh and isLoadMore record which gesture started a request until the
 * observer completes it.
 */
package com.coder.hydf.activitys

import androidx.lifecycle.Observer
import com.coder.framework.base.BaseActivity
import com.coder.hydf.R
import com.coder.hydf.adapter.ActualRecoveryAdapter
import com.coder.hydf.data.ActualRecoveryData
import com.coder.hydf.view_model.ActualRecoveryViewModel
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.widget.ZMRecyclerView
import kotlinx.android.synthetic.main.activity_actual_recovery.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActualRecoveryActivity: BaseActivity() {
    private val viewModel: ActualRecoveryViewModel by viewModel()
    private var adapter: ActualRecoveryAdapter?= null
    private var map = HashMap<String, Any>()
    /**
     * Accumulates every loaded page; refresh clears it in place before page one is requested
     * again.
     */
    private var data = ArrayList<ActualRecoveryData.X>()
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Total item count from the server, replaced on each successful response and used to stop
     * load-more.
     */
    private var maxSize = 10
    var isLoadMore = false
    var isRefresh = false

    override fun initView() {
        setToolsBarTitle("同学案例")
        uMengStatistics("case_list_view")
    }

    override fun initData() {
        rvActualRecovery.linearLayoutManager().itemDecoration(bottom = 12)
        map.put("pageNum", pageNum)
        map.put("pageSize", pageSize)
        showProcessDialog()
        viewModel.actualRecoveryList(map, this)

        updateData()

        rvActualRecovery.setZMRecyclerViewListener(object : ZMRecyclerView.ZMRecyclerViewListener {
            override fun onRefresh() {
                // After 200 ms, old rows are cleared and the adapter notified before page one is
                // requested, so the observer appends the reload to an empty list.
                rvActualRecovery.postDelayed({
                    data.clear()
                    rvActualRecovery.adapter?.notifyDataSetChanged()
                    isRefresh = true
                    pageNum = 1
                    map.put("pageNum", pageNum)
                    viewModel.actualRecoveryList(map, this@ActualRecoveryActivity)
                }, 200)
            }

            override fun onLoadMore() {
                // Another page is requested only when the list is non-empty, holds whole pages and
                // is below the total; with total 25, sizes 10 and 20 load more, while 25 fails the
                // modulo check and ends loading; with total 20, size 20 stops.
                if (data.size > 0 && data.size % pageSize == 0 && data.size < maxSize){
                    isLoadMore = true
                    pageNum ++
                    map.put("pageNum", pageNum)
                    viewModel.actualRecoveryList(map, this@ActualRecoveryActivity)
                }else{
                    rvActualRecovery.setLoadMoreComplete()
                }
            }
        })
    }


    private fun updateData(){
        viewModel.actualRecovery.observe(this, Observer {
            hideProcessDialog()
            // The spinner is hidden for any result, but the list, adapter and refresh or load-more
            // indicators change only on code 200 with data.
            if (it != null && it.code == 200 && it.data != null){
                maxSize = it.data!!.total
                data.addAll(it.data!!.list)
                // The adapter is built once on the first successful page; later pages only notify
                // it that the list changed.
                if (adapter == null){
                    adapter = ActualRecoveryAdapter(this, data)
                    adapter!!.setHasStableIds(true)
                    rvActualRecovery.adapter = adapter
                }else{
                    rvActualRecovery.adapter?.notifyDataSetChanged()
                }
                if (isRefresh){
                    rvActualRecovery.setRefreshComplete()
                    isRefresh = false
                }
                if (isLoadMore){
                    rvActualRecovery.setLoadMoreComplete()
                    isLoadMore = false
                }
            }
        })
    }

    override fun layoutId(): Int = R.layout.activity_actual_recovery
}
