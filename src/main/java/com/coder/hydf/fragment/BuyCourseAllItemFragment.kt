/*
 * Loads a list of goods items through the view model, watches the result LiveData and shows it in
 * a wrapped RecyclerView, with an empty-state panel and pull-to-refresh. lazyLoad puts page 1 and
 * the page size into the shared parameter map, sends the first request and then registers the
 * observer. The refresh listener set in initData raises isRefresh and resends page 1, so the
 * observer clears the old items before it appends the new ones. The observer hides the progress
 * bar, appends items to courseData, creates the adapter once and afterwards only notifies it. Item
 * clicks open a web page built from the clicked item's goodsId.
 */
package com.coder.hydf.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.adapter.BuyCourseRightAllItemAdapter
import com.coder.hydf.data.ItemBean
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.ext.itemDecoration
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.koin.androidx.viewmodel.ext.android.getViewModel

class BuyCourseAllItemFragment : BaseFragment() {
    private val viewModel: OffAndOnLineViewModel by lazy {
        getViewModel()
    }
    /**
     * The same map is reused for every request, so the pageSize stored in lazyLoad is still
     * present on refreshes, which only overwrite pageNum.
     */
    private val commonMap = HashMap<String, Any>() //接口参数
    private var pageNum: Int = 1
    private val pageSize: Int = 999
    /**
     * The refresh listener sets this and the observer reads it to decide whether to empty
     * courseData before appending, then resets it to false.
     */
    var isRefresh = false
    var isLoadMore = false
    /**
     * Accumulates items across responses; it is the list given to the adapter, and click positions
     * index into it.
     */
    private val courseData = ArrayList<ItemBean>()
    private var wrapOnLineAdapter: WrapRecyclerAdapter? = null
    private var mBuyCourseRightItemAdapter: BuyCourseRightAllItemAdapter? = null
    /**
     * Counts items received since the last refresh; the refresh listener zeroes it and the
     * observer adds each response's list size.
     */
    private var currentCount = 0
    /**
     * Overwritten with the response's goodsList total on each non-empty update.
     */
    private var totalNum = 0
    private var footerView: View? = null
    override fun initData(rootView: View) {

        var rvBuyCourseMain = rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main)
        with(rvBuyCourseMain) {
            linearLayoutManager().itemDecoration(0, 0, 0, 1)
        }

        rootView.findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                // finishRefresh is called right after the request is sent, so the spinner stops
                // without waiting for the response; the observer calls finishRefresh(true) again
                // once data arrives.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    isRefresh = true
                    pageNum = 1
                    commonMap["pageNum"] = pageNum
                    viewModel.getBuyCourseLeftClassification(commonMap, mContext)

                    refreshLayout.finishRefresh()
                    currentCount = 0
                }
            })
    }

    companion object {
        fun newInstance(): BuyCourseAllItemFragment {
            return BuyCourseAllItemFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_buy_course_all_right_list
    }

    /**
     * The parameters must be stored before the request reads the map; observing after the request
     * still receives the result, because LiveData hands its latest value to a new active observer.
     */
    override fun lazyLoad() {
        super.lazyLoad()

        commonMap["pageNum"] = pageNum
        commonMap["pageSize"] = pageSize
        //获取数据
        viewModel.getBuyCourseLeftClassification(commonMap, mContext)
        //监听数据
        updateData()
        setLazyLoad(true)
    }

    private fun updateData() {
        viewModel.buyCourseLeftClassificationLiveData
            .observe(this, Observer { data ->
                rootView.findViewById<ProgressBar>(R.id.progressBar).makeGone()
                data?.let {
                    when {
                        // A missing goodsList or a null list inside it shows the empty state and
                        // leaves the callback before anything is appended.
                        it.code == 200 && it.data != null -> {
                            var goodsBean = data.data
                            if (goodsBean?.goodsList == null) {
                                onObserverListEmptyState()
                                return@Observer
                            }
                            if (goodsBean?.goodsList?.list == null) {
                                onObserverListEmptyState()
                                return@Observer
                            }
                            // The empty state is shown only when the response list is empty and
                            // nothing has been loaded yet; an empty response while items are held
                            // goes to the else branch instead.
                            if (goodsBean?.goodsList?.list?.isEmpty() == true && courseData.size == 0) {
                                onObserverListEmptyState()
                            } else {
                                rootView.findViewById<ConstraintLayout>(R.id.ll_buy_cover_layout).makeGone()
                                // Clearing first makes a refresh replace the list; without it, a
                                // refresh returning 5 items after 5 already shown would leave 10.
                                if (isRefresh) {
                                    courseData.clear()
                                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
                                        .finishRefresh(true)
                                    isRefresh = false
                                }

                                // The !! on the list is reached only after the null checks above;
                                // total has no such check.
                                currentCount += goodsBean?.goodsList?.list!!.size
                                totalNum = goodsBean?.goodsList?.total!!

                                // Items are read from the LiveData's current value, not from the
                                // data passed to this callback.
                                viewModel.buyCourseLeftClassificationLiveData.value?.data?.apply {
                                    goodsList?.list?.apply {
                                        forEach {
                                            courseData.add(it)
                                        }
                                    }
                                }

                                if (rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility == View.VISIBLE) {
                                    rootView.findViewById<LinearLayout>(R.id.llNoneData).makeGone()
                                    rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).makeVisible()
                                }


                                // The item adapter is wrapped once and set on the RecyclerView;
                                // later updates only notify the adapter already set, which sees
                                // the grown courseData.
                                if (mBuyCourseRightItemAdapter == null) {
                                    mBuyCourseRightItemAdapter =
                                        BuyCourseRightAllItemAdapter(mContext, courseData)


                                    wrapOnLineAdapter =
                                        WrapRecyclerAdapter(mBuyCourseRightItemAdapter)
                                    rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).adapter =
                                        wrapOnLineAdapter
                                } else {
                                    rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).adapter!!.notifyDataSetChanged()
                                }
                                // Runs after every successful update, setting the listener again
                                // on the same wrap adapter.
                                setOnItemClickListener()
                            }

                        }
                        else -> {
                            //强制退出、强制登出的消息不弹提示
                            if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                                // requireActivity throws IllegalStateException if the fragment is
                                // not attached when the message arrives.
                                Toast.makeText(
                                    requireActivity(),
                                    it.msg,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    }
                }

            })
    }

    private fun setOnItemClickListener() {
        wrapOnLineAdapter?.setOnItemClickListener { _, _, position, _ ->
            if (Utils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            // The literal ${businessId} placeholder in the URL template is replaced with the
            // clicked item's goodsId, which is also passed as the id; position is used directly as
            // the index into courseData.
            FieldsUtil.buyGoodsDetailUrl.replace(
                "\${businessId}",
                courseData[position].goodsId.toString()
            ).web(
                mContext,
                id = courseData[position].goodsId.toString(),
                resourceType = 5
            )
        }
    }

    /**
     * Shows the no-data panel with a fixed title and an empty info line, and hides the
     * RecyclerView; the success path undoes this by hiding the panel and showing the list again.
     */
    private fun onObserverListEmptyState() {

        rootView.findViewById<LinearLayout>(R.id.llNoneData).visibility = View.VISIBLE
        rootView.findViewById<WrapRecyclerView>(R.id.rv_buy_course_main).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.tvTitle).text = "暂无课程"
        rootView.findViewById<TextView>(R.id.tvInfo).text = ""
    }

}
