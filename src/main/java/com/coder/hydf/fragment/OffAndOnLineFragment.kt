/*
 * Loads course tags through the view model and builds one item fragment per tag into a view pager
 * tied to a sliding tab bar. A four-column popup grid of the same tags offers another way to pick
 * a tab, and a mask view is shown while the popup is open. The popup adapter and the tab listener
 * share courseTypeList, whose isChoose flags mark the selected tag, so tag order must match tab
 * order. initData creates the popup before anything else, and lazyLoad then registers the observer
 * and requests the tags.
 */
package com.coder.hydf.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.framework.base.BaseFragment
import com.coder.hydf.R
import com.coder.hydf.buycourse.adapter.BuycourseSelectAdapter
import com.coder.hydf.data.OffLineCourse.CourseTagData
import com.coder.hydf.view_model.OffAndOnLineViewModel
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalbevik.commonlibrary.adapter.CommonFragmentPagerAdapter
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.InnerNoScrollViewPager
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColorResource
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OffAndOnLineFragment : BaseFragment() {
    /**
     * Styled only by selectTab: the view at the chosen index gets the selected drawable and black
     * text, and the others are cleared.
     */
    private var views = ArrayList<View>()
    private lateinit var rv_pop: RecyclerView
    private lateinit var mBuyCourseSelectAdapter: BuycourseSelectAdapter
    private lateinit var mPopWindowLayout: PopupWindow
    /**
     * Replaced by the response list on each successful load; its indices are used as tab positions
     * by both selection paths.
     */
    private var courseTypeList: List<CourseTagData> = ArrayList()
    /**
     * Handed to every item fragment when pages are built, so showType() must be called before the
     * tag data arrives.
     */
    private var showType=""
    private val titles: MutableList<String> = ArrayList()
    private val fragmentList = ArrayList<Fragment>()

    private val viewModel by lazy { getViewModel<OffAndOnLineViewModel>() }
    /**
     * Reused across clicks as analytics parameters; option_name is overwritten on each selection.
     */
    private val commonMap = HashMap<String, String>()

    override fun initData(rootView: View) {

        // Creates the popup and its adapter first, so these lateinit fields exist before the icon
        // click handler or the data observer use them.
        initPopWindow()
        initView(rootView)
    }

    private fun initView(rootView: View) {

        rootView.findViewById<ImageView>(R.id.iv_condition_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The negative y offset equals the tab bar's height, so the popup's top lines up
                // with the bar's top; a 120 px bar gives an offset of -120.
                mPopWindowLayout.showAsDropDown(rootView.findViewById<SlidingTabLayout>(R.id.tab_layout), 0, -rootView.findViewById<SlidingTabLayout>(R.id.tab_layout).measuredHeight, Gravity.TOP)
                requireView().findViewById<View>(R.id.view_mask)!!.makeVisible()
            }

        })

    }

    private fun initPopWindow() {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list, null)
        // Passing true makes the popup focusable, and together with isOutsideTouchable a tap
        // outside dismisses it.
        mPopWindowLayout = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWindowLayout.animationStyle = R.style.exe_PopDialogAnim
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        rv_pop = view.findViewById(R.id.rv_pop)
        rv_pop.layoutManager = gridLayoutManager
        mPopWindowLayout.isFocusable = true
        mPopWindowLayout.isOutsideTouchable = true
        // Starts with no data; updateData fills it with setNewData once the tags load.
        mBuyCourseSelectAdapter = BuycourseSelectAdapter(R.layout.pop_course_choose_item, null)
        rv_pop.adapter = mBuyCourseSelectAdapter
        mPopWindowLayout.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Covers every dismissal, including outside taps and the back key, so the mask
                // never stays visible after the popup closes.
                requireView().findViewById<View>(R.id.view_mask)!!.visibility = View.GONE
            }

        })

        mBuyCourseSelectAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View, position: Int) {
                when (view.id) {

                    R.id.ll_select_item -> {
                        // Clears every flag so only the tapped item stays chosen; the bound comes
                        // from the adapter's data while the indices address courseTypeList, so
                        // both lists must have the same length.
                        for (i in 0 until adapter.data.size) {
                            courseTypeList[i].isChoose = false
                        }
                        courseTypeList[position].isChoose = true
                        mBuyCourseSelectAdapter.notifyDataSetChanged()
                        //切换vp
                        rootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setCurrentTab(position, true)
                        // Dismissing also runs the dismiss listener above, which hides the mask as
                        // well.
                        mPopWindowLayout?.let {
                            it.dismiss()
                        }
                        requireView().findViewById<View>(R.id.view_mask)!!.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Returns this so it can be chained after newInstance().
     */
    fun showType(showType: String): OffAndOnLineFragment {
        this.showType = showType
        return this
    }

    override fun lazyLoad() {
        super.lazyLoad()
        val params = HashMap<Any, Any>()
        params.put(SpaceItemDecoration.BOTTOM_DECORATION, 18)
        // The observer is registered before the request is sent so that the response reaches it;
        // type "0" is the only request parameter.
        updateData()
        val map = HashMap<String, String>()
        map["type"] = "0"
        viewModel.getCourseTagData(map, mContext)
    }

    companion object {
        fun newInstance() = OffAndOnLineFragment()
    }

    override fun layoutId(): Int {
        return R.layout.frag_off_line_temp
    }

    private fun updateData() {
        viewModel.courseTag.observe(this, Observer { it ->
            it?.let {
                // Pages are rebuilt only for code 200 with non-null data; any other response shows
                // its message unless it contains one of the two forced-logout phrases.
                if (it.code == 200 && it.data != null) {
                    // Cleared so that a reload replaces the pages and titles instead of appending
                    // to them.
                    fragmentList.clear()
                    titles.clear()

                    courseTypeList = it.data as ArrayList<CourseTagData>
                    if (mBuyCourseSelectAdapter != null) {
                        if (courseTypeList.isNotEmpty()) {
                            // Marks the first tag to match the pager, which opens on tab 0.
                            courseTypeList[0].isChoose = true
                        }
                    }
                    for (i in 0 until it.data!!.size) {
                        // Page i and title i come from tag i; three tags give three pages and
                        // three tab titles in the same order.
                        fragmentList.add(i, OffAndOnLineItemFragment().courseClassificationId(it.data!!.get(i).courseClassificationId, showType))
                        titles.add(it.data!!.get(i).courseClassificationName)
                    }
                    rootView.findViewById<InnerNoScrollViewPager>(R.id.vpOffMain).adapter = CommonFragmentPagerAdapter(childFragmentManager, fragmentList, 1)
                    // A limit equal to the page count keeps every page alive; with five tags the
                    // limit is 5.
                    rootView.findViewById<InnerNoScrollViewPager>(R.id.vpOffMain).offscreenPageLimit = fragmentList.size
                    // The adapter must be set before this call, because the tab bar reads its
                    // pages from the pager; the titles array has one entry per page.
                    rootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(rootView.findViewById<InnerNoScrollViewPager>(R.id.vpOffMain), titles.toTypedArray())
                    mBuyCourseSelectAdapter?.setNewData(it.data)
                    // Attached only after the tabs exist; each reload sets the listener again.
                    tabListener()

                } else {
                    if (!it.msg!!.contains("强制退出") && !it.msg!!.contains("强制登出")) {
                        Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun tabListener() {
        rootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The reverse of the popup path: selecting a tab marks the matching popup item.
                for (i in 0 until courseTypeList.size) {
                    courseTypeList[i].isChoose = false
                }
                courseTypeList[position].isChoose = true
                mBuyCourseSelectAdapter.notifyDataSetChanged()
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    override fun callback() {
        super.callback()
        // Resets the lazy-load flag and then reloads, which requests the tags again.
        setLazyLoad(false)
        lazyLoad()
    }


    private fun selectTab(index: Int) {
        for (i in views.indices) {
            if (i == index) {
                views[i].backgroundDrawable = resources.getDrawable(R.drawable.shape_icon_course_select, null)
                if (views[i] is TextView) {
                    (views[i] as TextView).textColorResource = R.color.black

                    // Only text views report the click event, using their text as option_name.
                    commonMap["option_name"] = (views[i] as TextView).text.toString()
                    "buy_option_click".mobclickEvent(mContext, commonMap)
                }
            } else {
                views[i].backgroundColor = android.R.color.transparent


                if (views[i] is TextView) {
                    (views[i] as TextView).textColorResource = R.color.color_999999
                }
            }
        }
        // Jumps to the page without a scroll animation.
        rootView.findViewById<InnerNoScrollViewPager>(R.id.vpOffMain).setCurrentItem(index, false)
    }

}
