/*
 * Shows a paged list of offline courses filtered by a row of tag tabs. initData configures the
 * list, seeds the query map, registers the LiveData observers through updateData and requests the
 * tags. When tags arrive, showTags builds one tab per tag and selectTab(0) resets the query and
 * fetches page one. Every successful course response appends to courseData, which the adapter
 * displays. The refresh and load-more callbacks adjust pageNum and set flags that the course
 * observer clears once the response arrives.
 */
package com.coder.hydf.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.DisplayUtil
import com.coder.hydf.R
import com.coder.hydf.adapter.OffLineAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration
import com.dalbevik.commonlibrary.widget.ZMRecyclerView
import kotlinx.android.synthetic.main.frag_off_line.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OffLineFragment : BaseFragment() {
    /**
     * Created on the first successful course response with courseData; later responses only append
     * to that list and notify.
     */
    private var adapter: OffLineAdapter? = null

    companion object {
        fun newInstance() = OffLineFragment()
    }

    /**
     * Set by the list callbacks so the course observer knows which indicator to close.
     */
    var isRefresh = false
    var isLoadMore = false

    /**
     * Tab views, kept in the same index order as courseTypeList so selectTab can map an index to
     * its tag.
     */
    private var views = ArrayList<View>()
    private var mapData = HashMap<String, Any>()
    private val courseTypeList = ArrayList<OffLineCourse.CourseTagData>()
    private var pageNum = 1
    private val pageSize = 10
    /**
     * Starts equal to pageSize, so the load-more check (size < maxSize) fails until a response
     * supplies the real total.
     */
    private var maxSize = pageSize

    private val courseData = ArrayList<OffLineCourse.CourseDataX>()


    private val viewModel: com.coder.hydf.view_model.OffAndOnLineViewModel by lazy {
        getViewModel<OffAndOnLineViewModel>()
    }

    override fun initData(rootView: View) {
        val mapDecoration = HashMap<String, Any>()
        mapDecoration[SpaceItemDecoration.BOTTOM_DECORATION] = 18

        rootView.rv_buy_course_main.layoutManager = LinearLayoutManager(mContext)
        rootView.rv_buy_course_main.addItemDecoration(SpaceItemDecoration(mapDecoration, mContext))

        mapData["pageNum"] = pageNum
        mapData["pageSize"] = pageSize
        mapData["showType"] = "1"
        mapData["courseClassificationId"] = "-1"

        // Observers are registered before the tag request, so its result has an observer waiting
        // for it.
        updateData()

        val mapTag = HashMap<String, String>()
        mapTag["type"] = "0"

        viewModel.getCourseTagData(mapTag, mContext)

        rootView.rv_buy_course_main.setZMRecyclerViewListener(object : ZMRecyclerView.ZMRecyclerViewListener {
            override fun onRefresh() {
                // Clears the shown items before re-requesting page one; mapData keeps the current
                // courseClassificationId, so the active tag filter stays in effect.
                courseData.clear()
                adapter?.notifyDataSetChanged()
                isRefresh = true
                pageNum = 1
                mapData["pageNum"] = pageNum
                viewModel.goodsData(mapData, mContext)
            }

            override fun onLoadMore() {
                // Loads more only when the last page was full and the total is not yet reached.
                // With a total of 25 and 10 items: 10 % 10 == 0 and 10 < 25, so page 2 is
                // requested. At 25 items, 25 % 10 != 0, so loading stops. With a total of 20 and
                // 20 items, 20 < 20 fails.
                if (courseData.size > 0 && courseData.size % pageSize == 0 && courseData.size < maxSize) {
                    isLoadMore = true
                    mapData["pageNum"] = ++pageNum
                    viewModel.goodsData(mapData, mContext)
                } else {
                    rootView.rv_buy_course_main.setLoadMoreComplete()
                }
            }
        })
    }


    private fun showTags(tagList: List<OffLineCourse.CourseTagData>) {
        for (tag in tagList) {
            courseTypeList.add(tag)
        }

        val linearLayoutAbove = LinearLayout.LayoutParams(
            DisplayUtil.dip2px(mContext, 66F),
            DisplayUtil.dip2px(mContext, 22F)
        )

        // This margin is a plain pixel value, not passed through dip2px.
        linearLayoutAbove.marginStart = 24
        linearLayoutAbove.gravity = Gravity.CENTER


        // The first tab gets its own 48dp-wide params. All other tabs share the single 66dp
        // linearLayoutAbove instance.
        var size = courseTypeList.size
        for (i in 0 until size) {
            val tabView = TextView(mContext)
            tabView.textColor = ResourcesCompat.getColor(resources, R.color.color_000000, null)
            tabView.textSize = 14f
            tabView.gravity = Gravity.CENTER
            tabView.text = courseTypeList[i].courseClassificationName

            if (i == 0) {
                val lp = LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(mContext, 48F),
                    DisplayUtil.dip2px(mContext, 22F)
                )
                lp.gravity = Gravity.CENTER
                tabView.layoutParams = lp
            } else {
                tabView.layoutParams = linearLayoutAbove
            }

            // The lambda captures this iteration's i, so each tab selects its own index.
            tabView.setOnClickListener {
                selectTab(i)
            }

            views.add(tabView)
            rootView.llType.addView(tabView)
        }
        // Selecting the first tab also issues the first course request for that tag.
        selectTab(0)
    }

    private fun updateData() {
        viewModel.courseTag.observe(this, Observer<BaseData<List<OffLineCourse.CourseTagData>>?> { it ->
            it?.run {
                if (it.code == 200 && it.data != null) {
                    showTags(it.data!!)
                    // When the tag list yields no tabs, selectTab(0) cannot fetch anything, so the
                    // unfiltered query from initData is sent directly.
                    if (views.isEmpty()) {
                        viewModel.goodsData(mapData, mContext)
                    }
                } else {
                    // Error messages containing either of these two phrases are not toasted; all
                    // others are shown.
                    if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                        Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })


        viewModel.offLineCourseData.observe(this, Observer<BaseData<OffLineCourse.Data>?> { it ->
            println("Thread.currentThread():" + Thread.currentThread())
            it?.run {
                when (it.code) {
                    200 -> {
                        // Reads the LiveData's current value rather than the observer argument,
                        // and appends its list to the shared courseData.
                        viewModel.offLineCourseData.value?.data?.list?.run {
                            for (courseDataX in this) {
                                courseData.add(courseDataX)
                            }
                        }

                        it.data?.run {
                            // Stores the server's total so onLoadMore can tell when every item has
                            // been loaded.
                            maxSize = it.data?.total!!
                        }

                        if (null == adapter) {
                            adapter = OffLineAdapter(mContext, courseData)
                            rootView.rv_buy_course_main.adapter = adapter
                        } else {
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                    else -> {
                        if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                            Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Ends only the indicator that was started, on success or error, and resets its
                // flag for the next request.
                if (isRefresh) {
                    rootView.rv_buy_course_main.setRefreshComplete()
                    isRefresh = false
                }

                if (isLoadMore) {
                    rootView.rv_buy_course_main.setLoadMoreComplete()
                    isLoadMore = false
                }
            }
        })
    }


    private fun selectTab(index: Int) {
        var size = views.size
        for (i in 0 until size) {
            if (i == index) {
                views[i].backgroundDrawable = resources.getDrawable(R.drawable.shape_icon_course_select, null)

                // The request map is rebuilt from scratch for the selected tag and page one. The
                // old items are cleared first, so results from different tags never mix.
                mapData.clear()
                pageNum = 1
                mapData["pageNum"] = pageNum
                mapData["pageSize"] = "10"
                mapData["showType"] = "1"
                mapData["courseClassificationId"] = courseTypeList[index].courseClassificationId.toString()

                courseData.clear()
                adapter?.notifyDataSetChanged()
                viewModel.goodsData(mapData, mContext)
            } else {
                // Unselected tabs lose the selection drawable by getting a transparent background.
                views[i].backgroundColor = ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            }
        }
    }
    override fun layoutId(): Int = R.layout.frag_off_line
}
