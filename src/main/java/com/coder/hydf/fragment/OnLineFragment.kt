/*
 * Shows online courses in a RecyclerView, filtered by category tabs built at runtime. initData
 * sets up the list and header scroll effect, fills default request parameters, registers the
 * LiveData observers through updateData, and then requests the tag list. When tags arrive,
 * showTags builds one TextView per tag and calls selectTab(0). That call rewrites mapData and
 * requests courses, and the course observer fills courseData for the adapter. mapData, courseData,
 * views, courseTypeList and isUpdateData are shared across these steps.
 */
package com.coder.hydf.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coder.framework.base.BaseFragment
import com.coder.framework.util.DisplayUtil
import com.coder.hydf.R
import com.coder.hydf.adapter.OnLineAdapter
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration
import com.dalbevik.commonlibrary.widget.ZMRecyclerView
import kotlinx.android.synthetic.main.frag_on_line.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnLineFragment : BaseFragment() {

    var isRefresh = false
    var isLoadMore = false
    private val viewModel by viewModel<OffAndOnLineViewModel>()
    private var adapter: OnLineAdapter? = null
    /**
     * When false, the next successful course result replaces courseData instead of appending to
     * it; selectTab resets it to false.
     */
    private var isUpdateData = false
    private var mapData = HashMap<String, Any>()
    /**
     * Kept index-aligned with views, so tab i's classification id is courseTypeList[i].
     */
    private val courseTypeList = ArrayList<OffLineCourse.CourseTagData>()
    private var views = ArrayList<View>()
    private val courseData = ArrayList<OffLineCourse.CourseDataX>()

    override fun layoutId(): Int {
        return R.layout.frag_on_line
    }

    companion object {
        fun newInstance(): OnLineFragment {
            return OnLineFragment()
        }
    }

    override fun initData(rootView: View) {
        val map = HashMap<String, Any>()
        map[SpaceItemDecoration.BOTTOM_DECORATION] = 18
        val linearLayoutManager = LinearLayoutManager(mContext)
        rootView.rv_on_line_course.layoutManager = linearLayoutManager
        rootView.rv_on_line_course.addItemDecoration(SpaceItemDecoration(map, mContext))

        rootView.rv_on_line_course.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down gives positive dy, so totalDy goes negative. For example, after
                // 15 px down it is -15, below -10, so the header turns white and shows its divider
                // line.
                totalDy -= dy
                println("totalDy-->$totalDy")
                if (totalDy < -10) {
                    rootView.ll_frame.setBackgroundColor(resources.getColor(R.color.white))
                    rootView.view_line.visibility = View.VISIBLE
                } else {
                    rootView.ll_frame.setBackgroundColor(Color.TRANSPARENT)
                    rootView.view_line.visibility = View.INVISIBLE
                }
            }
        })

        // Defaults request page 0 with 10 items, using classification -1; selectTab replaces the
        // id with a real tag's id.
        mapData["pageNum"] = "0"
        mapData["pageSize"] = "10"
        mapData["showType"] = "2"
        mapData["courseClassificationId"] = "-1"

        // Observers are attached here, before the tag request at the end of this method is issued.
        updateData()

        // Both callbacks are empty, so pull-to-refresh and load-more trigger no request.
        rootView.rv_on_line_course.setZMRecyclerViewListener(object : ZMRecyclerView.ZMRecyclerViewListener {
            override fun onLoadMore() {}

            override fun onRefresh() {}

        })

        val map2 = HashMap<String, String>()
        map2["type"] = "0"
        viewModel.getCourseTagData(map2, mContext)
    }

    /**
     * Tags are appended to courseTypeList and views. With an empty tagList no views are added, and
     * selectTab(0) then loops over nothing.
     */
    private fun showTags(tagList: List<OffLineCourse.CourseTagData>) {
        tagList.forEach {
            courseTypeList.add(it)
        }
        val layoutParams = LinearLayout.LayoutParams(
                DisplayUtil.dip2px(mContext, 66f), DisplayUtil.dip2px(mContext, 22f))
        // This margin is in raw pixels, while the width and height above are converted from dp.
        layoutParams.marginStart = 24
        layoutParams.gravity = Gravity.CENTER
        for (i in 0 until courseTypeList.size) {
            val textView = TextView(mContext)
            textView.setTextColor(resources.getColor(R.color.color_000000))
            textView.textSize = 14f
            textView.gravity = Gravity.CENTER
            textView.text = courseTypeList[i].courseClassificationName
            // The first tab is narrower (48dp) and has no start margin; every other tab uses the
            // shared 66dp params.
            if (i == 0) {
                val layoutParams1 = LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(mContext, 48f), DisplayUtil.dip2px(mContext, 22f))
                layoutParams1.gravity = Gravity.CENTER
                textView.layoutParams = layoutParams1
            } else {
                textView.layoutParams = layoutParams
            }
            textView.setOnClickListener {
                selectTab(i)
            }
            views.add(textView)
            rootView.llType.addView(textView)
        }
        // Selecting tab 0 also fires the first course request for that tag.
        selectTab(0)
    }

    private fun updateData() {
        viewModel.courseTag.observe(this, Observer {
            // views is checked after showTags runs, so the course request here only happens when
            // no tab views exist.
            if (it?.code == 200 && it.data != null) {
                showTags(it.data!!)
                if (views.isEmpty()) {
                    viewModel.goodsData(mapData, mContext)
                }
            } else {
                // Failures show a toast unless the message contains either forced-logout phrase.
                if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                }
            }
        })

        viewModel.offLineCourseData.observe(this, Observer {
            println("Thread.currentThread():${Thread.currentThread()}")
            if (it.code == 200) {
                if (!isUpdateData) {
                    courseData.clear()
                }
                // A null data or list adds nothing, leaving courseData as it is after the optional
                // clear.
                viewModel.offLineCourseData.value?.data?.list?.forEach { it1 ->
                    courseData.add(it1)
                }
                // The adapter is created on the first success and holds courseData itself, so
                // later results only need notifyDataSetChanged.
                if (adapter == null) {
                    adapter = OnLineAdapter(mContext, courseData)
                    rootView.rv_on_line_course.adapter = adapter
                } else {
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                if (!it.msg.contains("强制退出") && !it.msg.contains("强制登出")) {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun selectTab(index: Int) {
        //选中指定Tab并按其分类重新请求数据，其他Tab背景置为透明
        for (i in 0 until views.size) {
            if (i == index) {
                views[i].background =
                        resources.getDrawable(
                                R.drawable.shape_icon_course_select,
                                null)
                // Parameters are rebuilt from scratch, so every tab switch starts again at page 0.
                mapData.clear()
                mapData["pageNum"] = "0"
                mapData["pageSize"] = "10"
                mapData["showType"] = "2"
                mapData["courseClassificationId"] = courseTypeList[index].courseClassificationId.toString()
                // Resetting this flag makes the response replace the previous tab's courses rather
                // than append to them.
                isUpdateData = false
                viewModel.goodsData(mapData, mContext)
            } else {
                views[i].setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
