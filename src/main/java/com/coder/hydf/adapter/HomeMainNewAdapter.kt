/*
 * Builds a home screen list that always has exactly one row: a header with an auto-scrolling
 * banner pager, a grid of course-tag shortcuts, a row of course-operation entries and a
 * promotional image. The first bind while handler is null copies banner fields from topData into
 * parallel lists read by a lazily created LooperPagerAdapter. It then centers the pager near
 * Int.MAX_VALUE / 2, draws indicator dots, and posts mLooperTask every 4000 ms. Touch events and
 * the public start, stop, reset and destroy methods remove or repost that task. Later binds only
 * refresh the promotional image and the course row, and item clicks open a web view route through
 * ARouter.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.framework.net.HttpConfig
import com.coder.framework.util.DisplayUtil
import com.coder.hydf.R
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.data.NewFriendActivePkgConfigBean
import com.coder.hydf.data.OffLineCourse
import com.coder.hydf.data.TopData
import com.coder.hydf.data.TopHorCourseData
import com.coder.hydf.fragment.HomeCourseMenuOneFragment
import com.coder.hydf.fragment.HomeCourseMenuTwoFragment
import com.coder.hydf.homepage.adapter.TopCourseOperationRecyclerAdapter
import com.coder.hydf.homepage.adapter.TopJingangRecyclerAdapter
import com.coder.hydf.utils.Fields
import com.dalbevik.commonlibrary.adapter.LooperPagerAdapter
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.dip2px
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.CustomViewPager

/**
 * topData must be non-null by the time the header is bound, because the first bind reads it with
 * !!.
 */
class HomeMainNewAdapter(
    private var mActivity: IndexActivity,
    private var context: Context,
    private val topData: List<TopData>?,
    private val horCourseList: List<TopHorCourseData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private var HEADER: Int = 0
    private var footerWhiteView: View? = null
    /**
     * Also acts as the setup flag: while it is null, the next bind rebuilds the banner lists,
     * dots, pager and loop task.
     */
    private var handler: Handler? = null
    /**
     * Set through refreshActiveConfigData and read on every bind of the header.
     */
    private var mActiveConfigData: NewFriendActivePkgConfigBean? = null
    private var mHomeCourseMenuOneFragment: HomeCourseMenuOneFragment? = null
    private var mHomeCourseMenuTwoFragment: HomeCourseMenuTwoFragment? = null
    /**
     * Kept so mLooperTask can advance the bound pager outside of onBindViewHolder.
     */
    private var mLoopPager: CustomViewPager? = null
    private var topHorCourseOperationAdapter: TopCourseOperationRecyclerAdapter? = null
    private var topJingangAdapter: TopJingangRecyclerAdapter? = null
    private var vpPosition: Int = 0
    private var distance: Float? = 0f
    /**
     * Parallel lists: index i of each holds a field of topData[i]. They are val and refilled in
     * place, so mLooperPagerAdapter keeps receiving the same list instances.
     */
    private val imgUrlList = ArrayList<String>()
    private val urlList = ArrayList<String>()
    private val linkList = ArrayList<String>()
    private val nameList = ArrayList<String>()
    private val idList = ArrayList<String>()
    private val dataFlagList = ArrayList<String>()
    private val ADVERT = 4
    /**
     * Created on first access, which is either the first banner bind or onPageSelected.
     */
    private val mLooperPagerAdapter by lazy { LooperPagerAdapter(context, imgUrlList, urlList, linkList, nameList = nameList, idList = idList, dataFlagList = dataFlagList) }
    private val itemCount = 2
    private val fragmentList = java.util.ArrayList<Fragment>()
    val commonMap = hashMapOf<String, String>()

    /**
     * Every view type inflates the same header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_home_new_top, parent, false)
        return HeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return count()
    }

    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return HEADER
        }
        return HEADER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // Banner setup runs once per handler lifetime, so later rebinds keep the current
                // page and the running loop.
                if (handler == null) {
                    handler = Handler()
                    imgUrlList.clear()
                    urlList.clear()
                    linkList.clear()
                    nameList.clear()
                    idList.clear()
                    dataFlagList.clear()
                    // add(i, …) on freshly cleared lists appends in order, which keeps the indices
                    // aligned across all six lists.
                    for (i in topData!!.indices) {
                        imgUrlList.add(i, topData[i].advertImg)
                        urlList.add(i, topData[i].detailPageUrl)
                        linkList.add(i, topData[i].link)
                        nameList.add(i, topData[i].advertName)
                        idList.add(i, topData[i].adId)
                        dataFlagList.add(i, topData[i].flag)
                    }
                    // An empty banner list hides both the pager and its indicator.
                    if (topData.isNotEmpty()) {
                        // Re-shows the pager when an earlier bind with no banners had hidden it.
                        if (holder.vpMain.visibility == View.GONE) {
                            holder.vpMain.makeVisible()
                            holder.rlBannerIndicator.makeVisible()
                        }
                        this.mLoopPager = holder.vpMain
                        //控制viewpager滑动速度
                        setViewPagerScroller(mLoopPager!!)
                        holder.vpMain.adapter = mLooperPagerAdapter
                        holder.vpMain.pageMargin = DisplayUtil.dip2px(context, 30f)
                        bannerTouchEvent()
                        // Starts far from zero on a position that is a multiple of the banner
                        // count, so the first banner shows and the user can swipe either way. For
                        // example, with 4 banners, 1073741823 % 4 = 3, so the start is 1073741820,
                        // which is 0 modulo 4.
                        mLoopPager!!.currentItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % topData.size
                        // Clears dots from any earlier setup before insertPoint adds one dot per
                        // image URL.
                        holder.mPointContainer.removeAllViews()
                        insertPoint(holder.mPointContainer)
                        viewPagerChangerListener(holder.mPointContainer, holder.vpMain)
                        // Position 0 matches the start item chosen above, since that item's index
                        // modulo the size is 0.
                        setSelectPoint(0, holder.mPointContainer)
                        // Only more than one banner auto-scrolls. A single banner also gets no
                        // dots.
                        if (topData.size > 1) {
                            handler!!.postDelayed(mLooperTask, 4000)
                        } else {
                            holder.mPointContainer.removeAllViews()
                        }
                    } else {
                        holder.vpMain.makeGone()
                        holder.rlBannerIndicator.makeGone()
                    }
                    // The tag grid is only rebuilt on this first-bind path.
                    showHomejingangCourseMenu(holder)
                }
                //新人活动
                if (mActiveConfigData != null) {
                    if (mActiveConfigData!!.exhibitionConfig != null) {
                        //判空处理
                        if (!mActiveConfigData!!.exhibitionConfig?.exhibitionImg.isNullOrEmpty()) {
                            holder.ivNewFriendPackage.makeVisible()

                            holder.ivNewFriendPackage.setOnClickListener(object :
                                View.OnClickListener {

                                override fun onClick(v: View?) {
                                    // Ignores repeated taps that Utils.isFastDoubleClick reports.
                                    if (Utils.isFastDoubleClick()) return
                                    (HttpConfig.h5Url + mActiveConfigData?.jumpRoute).web(
                                        context
                                    )
                                }
                            })
                            holder.ivNewFriendPackage.load(
                                context = context,
                                url = mActiveConfigData!!.exhibitionConfig!!.exhibitionImg!!
                            )
                        } else {
                            holder.ivNewFriendPackage.makeGone()
                        }
                    } else {
                        holder.ivNewFriendPackage.makeGone()
                    }
                } else {
                    holder.ivNewFriendPackage.makeGone()
                }

                // Runs on every bind and replaces the course row's layout manager and adapter each
                // time.
                horCourseOperationRecycler(holder.topHorCourseOperationRecycler, holder)
            }
        }
    }


    /**
     * 展示顶部金刚区，标签数据为空时隐藏，避免出现空白
     */
    private fun showHomejingangCourseMenu(holder: HeaderViewHolder) {
        //初始化顶部菜单
        if (!Fields.tags.isNullOrEmpty()) {
            holder.topHorRecyclerview.makeVisible()
            // 创建新的页面
            createNewPage(holder)
            // Returning here skips the hide below.
            return
        }
        holder.topHorRecyclerview.makeGone()
    }

    /**
     * 创建顶部金刚区列表并设置点击跳转
     */
    private fun createNewPage(holder: HeaderViewHolder) {
        // Creates the adapter and layout only once. The data and click listener below are set
        // again on each call.
        initHorRecycler(holder.topHorRecyclerview)
        topJingangAdapter?.setNewData(Fields.tags)
        topJingangAdapter?.setOnItemClickListener { _, _, position ->
            if (Utils.isFastDoubleClick()) return@setOnItemClickListener
            val courseTagData: OffLineCourse.CourseTagData? = topJingangAdapter?.data?.get(position)
            // A tag without a classification id throws here.
            val id = courseTagData?.courseClassificationId!!
            val tagName = courseTagData?.courseClassificationName
            val flag: Boolean
            // An id of -1 marks a tag with no detail page, so the click is ignored.
            if (id == -1) {
                flag = false
            } else {
                flag = true
            }
            if (flag != true) return@setOnItemClickListener
            // The detail URL carries the id, then passes through HyUrlCheckConfig.urlSpendStr
            // twice, first with resourceType "2" and then with shareBusinessId set to the id.
            val fragmentUrl = "${FieldsUtil.classIficationDetailUrl}?hiddenPlayer=true&pageName=classficationDetail&id=${id}"
            ARouter.getInstance().build("/webview/MainWebviewActivity").withString("url", HyUrlCheckConfig.urlSpendStr(HyUrlCheckConfig.urlSpendStr(fragmentUrl, "resourceType", "2"), "shareBusinessId", id.toString())).withString("id", id.toString())
                    .withInt("type", 1).navigation()
        }
    }

    /**
     * 刷新新人活动数据
     */
    fun refreshActiveConfigData(bean: NewFriendActivePkgConfigBean?) {
        // Only stores the bean; the promotional image changes on the next bind of the header.
        mActiveConfigData = bean
    }

    /**
     * viewpager的touch事件
     */
    private fun bannerTouchEvent() {
        // Down and move pause auto-scroll and up resumes it. Returning false leaves the touch to
        // the pager so swiping still works.
        mLoopPager?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    stopLooperBanner()
                }
                MotionEvent.ACTION_UP -> {
                    startLooperBanner()
                }
                MotionEvent.ACTION_MOVE -> {
                    stopLooperBanner()
                }
            }
            false
        }
    }

    /**
     * 横向的课程运营入口
     */
    private fun horCourseOperationRecycler(
        topHorCourseOperationRecycler: RecyclerView,
        holder: HeaderViewHolder
    ) {
        // There are three layouts. 1 to 3 items use a grid with one column per item, for example 2
        // items give span 2. No items hides the row. More than 3 items use a horizontal list with
        // a footer view.
        if (horCourseList.size <= 3
            && horCourseList.isNotEmpty()
        ) {
            createLayoutManager(topHorCourseOperationRecycler, horCourseList.size)
            topHorCourseOperationRecycler.makeVisible()
        } else if (horCourseList.isEmpty()) {
            topHorCourseOperationRecycler.makeGone()
        } else {
            topHorCourseOperationRecycler.makeVisible()
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            topHorCourseOperationRecycler.layoutManager = linearLayoutManager
            // A fresh adapter is built on each bind in this branch, so the footer is added only
            // once per adapter.
            topHorCourseOperationAdapter =
                TopCourseOperationRecyclerAdapter(
                    R.layout.item_course_operation_layout,
                    null
                )
            footerWhiteView = LayoutInflater.from(context).inflate(
                R.layout.item_hor_white_footer_layout,
                topHorCourseOperationRecycler,
                false
            )
            topHorCourseOperationAdapter!!.addFooterView(footerWhiteView, 0, 0)
        }
        // The adapter is attached after the branch above, because both non-empty branches assign
        // topHorCourseOperationAdapter.
        topHorCourseOperationRecycler.adapter = topHorCourseOperationAdapter
        topHorCourseOperationAdapter?.setNewData(horCourseList)
        topHorCourseOperationAdapter?.setOnItemClickListener { _, _, position ->
            if (!Utils.isFastClick()) return@setOnItemClickListener
            val item = topHorCourseOperationAdapter?.getItem(position)
            // adName is cast to String, so an item with a null adName throws here.
            val flag = item?.adName as String
            // A null or empty linkUrl makes the click do nothing.
            val customStr = item?.linkUrl ?: return@setOnItemClickListener
            if (customStr.isNullOrEmpty()) return@setOnItemClickListener

            var id = ""
            val columnMap = HashMap<String, String>().apply {
                put("column_name", flag)
                put("column_id", "")
            }
            "column_click".mobclickEvent(
                context,
                columnMap
            )
            // The id is taken from the link's query parameters only when the link contains both
            // "pageName=" and "id=". Otherwise it stays empty.
            val map = HttpUtil.getParameters(customStr) as HashMap<String, String>
            if (customStr.contains("pageName=") && customStr.contains("id=")) {
                id = map["id"] ?: ""
                // This call comes before the navigation below, which reads HyUrlCheckConfig.type.
                HyUrlCheckConfig.checkWebViewType(customStr)
            }
            // The link passes through urlSpendStr with resourceType "3" and then with
            // shareBusinessId set to the item's bussinessId.
            ARouter.getInstance().build("/webview/MainWebviewActivity")
                .withString(
                    "url",
                    HyUrlCheckConfig.urlSpendStr(
                        HyUrlCheckConfig.urlSpendStr(
                            customStr,
                            "resourceType", "3"
                        ),
                        "shareBusinessId", item!!.bussinessId
                    )
                )
                .withString("id", id)
                .withString("bussinessId", item?.bussinessId)
                .withInt("type", HyUrlCheckConfig.type).navigation()
        }
    }

    /**
     * 首页课程运营入口顶部显示入口
     */
    private fun createLayoutManager(recyclerView: RecyclerView, size: Int) {
        // The span count equals the item count, so 1 to 3 entries fill a single row. The adapter
        // uses the second item layout.
        val mLayoutManager = GridLayoutManager(context, size)
        recyclerView.layoutManager = mLayoutManager
        topHorCourseOperationAdapter =
            TopCourseOperationRecyclerAdapter(
                R.layout.item_course_operation_secondlayout,
                null
            )
    }

    private fun viewPagerChangerListener(mPointContainer: LinearLayout, vpMain: CustomViewPager) {
        vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Maps the virtual page to a banner index. For example, position 1073741821 with 4
            // banners gives dot 1. A zero size gives dot 0.
            override fun onPageSelected(position: Int) {
                val realPosition =
                    if (mLooperPagerAdapter.dataRealSize != 0) position % mLooperPagerAdapter.dataRealSize else 0
                setSelectPoint(realPosition, mPointContainer)
            }
        })
    }

    private fun initHorRecycler(topHorRecyclerView: RecyclerView) {
        // Later calls reuse the existing adapter and layout manager.
        if (topJingangAdapter != null) return
        // Tags are laid out five per row.
        topHorRecyclerView.layoutManager = GridLayoutManager(context, 5)
        topJingangAdapter =
            TopJingangRecyclerAdapter(R.layout.item_jingang_layout, null)
        topHorRecyclerView.adapter = topJingangAdapter
    }


    /**
     * 插入小点
     */
    private fun insertPoint(mPointContainer: LinearLayout) {
        // Adds one 6 dp dot per banner image, with an 8 dp left gap, all in the normal state.
        for (i in 0 until imgUrlList.size) {
            val imgView = View(context)
            val params = LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context, 6f),
                DisplayUtil.dip2px(context, 6f)
            )
            imgView.background = context.resources.getDrawable(R.drawable.shape_point_normal)//设置背景，shape
            params.leftMargin = context.dip2px(8f)
            imgView.layoutParams = params
            mPointContainer.addView(imgView)
        }
    }

    /**
     * Highlights only the child at realPosition. An index outside the container leaves every dot
     * normal.
     */
    private fun setSelectPoint(realPosition: Int, mPointContainer: LinearLayout) {
        for (i in 0 until mPointContainer.childCount) {
            val childAt = mPointContainer.getChildAt(i)
            if (i != realPosition) {
                childAt.setBackgroundResource(R.drawable.shape_point_normal)
            } else {
                childAt.setBackgroundResource(R.drawable.shape_point_selected)
            }
        }
    }

    /**
     * 插入小点
     */
    private fun insertMenuPoint(mPointContainer: LinearLayout) {
        // Adds two 6 dp dots with a 5 dp left gap, both using the selected drawable.
        for (i in 0 until 2) {
            val imgView = View(context)
            val params = LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context, 6f),
                DisplayUtil.dip2px(context, 6f)
            )
            imgView.background =
                context.resources.getDrawable(R.drawable.shape_point_selected)//设置背景，shape
            params.leftMargin = context.dip2px(5f)
            imgView.layoutParams = params
            mPointContainer.addView(imgView)
        }
    }

    /**
     * The selected dot widens to 9 dp and turns orange. The others stay 6 × 6 dp. Layout params
     * are reassigned so the size change is applied.
     */
    private fun setSelectMenuPoint(realPosition: Int, mPointContainer: LinearLayout) {
        for (i in 0 until mPointContainer.childCount) {
            val childAt = mPointContainer.getChildAt(i)
            val layoutParams = childAt.layoutParams
            if (i != realPosition) {
                layoutParams.height = DisplayUtil.dip2px(context, 6f)
                layoutParams.width = DisplayUtil.dip2px(context, 6f)
                childAt.setBackgroundResource(R.drawable.shape_point_selected)
            } else {
                layoutParams.height = DisplayUtil.dip2px(context, 6f)
                layoutParams.width = DisplayUtil.dip2px(context, 9f)
                childAt.setBackgroundResource(R.drawable.shape_point_orange_select)
            }
            childAt.layoutParams = layoutParams
        }

    }

    /**
     * 放慢viewpager翻页的滚动速度
     */
    private fun setViewPagerScroller(viewPager: CustomViewPager) {
        try {
            // Uses reflection on ViewPager's private mScroller field to install a custom scroller.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            //取出ViewPager默认的插值器，用于新的Scroller
            val sInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            val mInterpolator =
                sInterpolator[null] as Interpolator

            mScroller[viewPager] = object : Scroller(context, mInterpolator) {
                override fun startScroll(
                    startX: Int,
                    startY: Int,
                    dx: Int,
                    dy: Int,
                    duration: Int
                ) {
                    // Every page scroll takes three times its requested duration, for example 200
                    // ms becomes 600 ms.
                    super.startScroll(startX, startY, dx, dy, duration * 3)
                }
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 自动循环的轮播
     */
    private val mLooperTask = object : Runnable {
        override fun run() {
            mLoopPager?.currentItem = mLoopPager!!.currentItem + 1
            // Reposts only while a handler exists, so nulling the handler in resetTop or onDestroy
            // ends the loop.
            if (handler != null) {
                handler!!.postDelayed(this, 4000)
            }
        }
    }

    /**
     * 停止轮播图切换
     */
    fun stopLooperBanner() {
        if (handler != null) {
            handler!!.removeCallbacks(mLooperTask)
        }
    }

    /**
     * 开始轮播图切换
     */
    fun startLooperBanner() {
        // Removing first ensures repeated calls, such as several ACTION_UP events, never queue two
        // loops.
        if (handler != null) {
            handler!!.removeCallbacks(mLooperTask)
        }
        if (handler != null) {
            handler!!.postDelayed(mLooperTask, 4000)
        }
    }

    /**
     * Stops the loop and clears the setup flag, so the next onBindViewHolder re-reads topData and
     * rebuilds the banner.
     */
    fun resetTop() {
        if (handler != null) {
            handler!!.removeCallbacks(mLooperTask)
        }
        handler = null
    }

    /**
     * Also drops both child adapters. A later bind recreates the tag adapter through
     * initHorRecycler, because the handler is null again.
     */
    fun onDestroy() {
        if (handler != null) {
            handler!!.removeCallbacks(mLooperTask)
        }
        handler = null
        if (topHorCourseOperationAdapter != null) {
            topHorCourseOperationAdapter = null
        }
        if (topJingangAdapter != null) {
            topJingangAdapter = null
        }
    }

    fun onPause() {
    }

    /**
     * The whole list is the single header row.
     */
    private fun count(): Int {
        return 1
    }

    /**
     * Looks up every header view once, when the holder is created.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vpMain: CustomViewPager = view.findViewById(R.id.vpMain)
        val rlBannerIndicator: RelativeLayout = view.findViewById(R.id.rl_banner_indicator)
        val mPointContainer: LinearLayout = view.findViewById(R.id.points_container)
        val topHorRecyclerview = view.findViewById<RecyclerView>(R.id.rv_top_horizontal)
        val topHorCourseOperationRecycler =
            view.findViewById<RecyclerView>(R.id.rv_top_hor_course)
        val ivNewFriendPackage: ImageView =
            view.findViewById(R.id.iv_new_friend_package)
    }
}
