/*
 * Backs a home screen list that always holds exactly one header row, inflated from item_home_top
 * and bound into a HeaderViewHolder. On the first bind, and again after resetTop or onDestroy
 * clears the handler, it fills parallel lists from topData to drive an endlessly looping banner
 * with indicator dots. In that same pass it builds a two-page course menu pager from Fields.tags.
 * On every bind it refreshes the new-friend package image and the horizontal course operation
 * list. A Handler posts mLooperTask every 4000 ms to advance the banner, and touch events and the
 * public start, stop, reset and destroy methods cancel or repost that task.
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
import android.widget.Space
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.framework.net.HttpConfig
import com.coder.hydf.R
import com.coder.hydf.activitys.IndexActivity
import com.coder.hydf.data.NewFriendActivePkgConfigBean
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
import com.dalbevik.commonlibrary.util.HttpUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.dalbevik.commonlibrary.widget.CustomViewPager

/**
 * Receives the banner data (topData), the horizontal course data (horCourseList) and the hosting
 * IndexActivity, which must be a FragmentActivity because the course menu pager is built with it.
 */
class HomeMainAdapter(
    private var mActivity: IndexActivity,
    private var context: Context,
    private val topData: List<TopData>?,
    private val horCourseList: List<TopHorCourseData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returned for every position by getItemViewType; onCreateViewHolder ignores the view type and
     * always inflates the header layout.
     */
    private var HEADER = 0
    /**
     * Set to the header's vpMain during the first bind, and read by mLooperTask and the touch
     * listener; stays null while topData is empty.
     */
    private var mLoopPager: CustomViewPager? = null
    private var mHomeCourseMenuOneFragment: HomeCourseMenuOneFragment? = null
    private var mHomeCourseMenuTwoFragment: HomeCourseMenuTwoFragment? = null
    /**
     * Written on each course menu scroll callback but not read in this adapter.
     */
    private var vpPosition: Int = 0
    /**
     * Vertical offset in pixels for the menu dots, equal to 66 dp times the current page offset.
     */
    private var distance: Float? = 0f

    /**
     * These six lists are filled index by index from topData, so entry i in each list describes
     * the same banner item; they are cleared before refilling.
     */
    private val imgUrlList: ArrayList<String> = ArrayList()
    private val urlList: ArrayList<String> = ArrayList()
    private val linkList: ArrayList<String> = ArrayList()
    private val nameList: ArrayList<String> = ArrayList()
    private val idList: ArrayList<String> = ArrayList()
    private val dataFlagList: ArrayList<String> = ArrayList()
    private val ADVERT = 0x004

    private var topHorCourseOperationAdapter: TopCourseOperationRecyclerAdapter? = null
    private var topJingangAdapter: TopJingangRecyclerAdapter? = null
    private var footerWhiteView: View? = null
    private var handler: Handler? = null
    private var mActiveConfigData: NewFriendActivePkgConfigBean? = null

    /**
     * Built lazily on first access, which happens after the lists above have been filled in
     * onBindViewHolder, and it is given those same list objects.
     */
    private val mLooperPagerAdapter: LooperPagerAdapter by lazy {
        LooperPagerAdapter(
            context,
            imgUrlList,
            urlList,
            linkList,
            nameList,
            idList,
            dataFlagList
        )
    }

    /**
     * Only one row type exists, so the header view holder is always created here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_home_top, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // A null handler marks the one-time setup as not yet done; resetTop and onDestroy null
            // it to force this block to run again on the next bind.
            if (handler == null) {
                // The no-argument Handler is tied to the looper of the thread calling
                // onBindViewHolder, so mLooperTask runs on that same thread.
                handler = Handler()
                imgUrlList.clear()
                urlList.clear()
                linkList.clear()
                nameList.clear()
                idList.clear()
                dataFlagList.clear()

                // A null topData throws here; an empty one leaves the lists empty, and the banner
                // setup below is skipped.
                for (i in 0 until topData!!.size) {
                    imgUrlList.add(i, topData!![i].advertImg)
                    urlList.add(i, topData!![i].detailPageUrl)
                    linkList.add(i, topData!![i].link)
                    nameList.add(i, topData!![i].advertName)
                    idList.add(i, topData!![i].adId)
                    dataFlagList.add(i, topData!![i].flag)
                }
                // Guards the modulo on the start position below against a zero list size.
                if (topData.isNotEmpty()) {
                    holder.vpMain.run {
                        mLoopPager = this
                        // 调播放速度
                        setViewPagerScroller(this)
                        adapter = mLooperPagerAdapter
                        pageMargin =
                            com.coder.framework.util.DisplayUtil.dip2px(this@HomeMainAdapter.context, 30f)
                    }
                    bannerTouchEvent()
                    // Starts near the middle of the Int range, rounded down to a multiple of the
                    // list size, so the banner can move far in both directions and the first page
                    // shown is item 0. For 4 items: 1073741823 - 1073741823 % 4 = 1073741823 - 3 =
                    // 1073741820.
                    mLoopPager!!.currentItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % topData!!.size
                    // Clears old dots before insertPoint adds one dot per image, so the dot count
                    // matches the list.
                    holder.mPointContainer.removeAllViews()
                    insertPoint(holder.mPointContainer)
                    // 界面轮播
                    holder.run {
                        viewPagerChangerListener(mPointContainer, vpMain)
                        setSelectPoint(0, mPointContainer)
                        // Auto-play starts only with two or more items; a single item also loses
                        // its dots.
                        if (topData!!.size > 1) {
                            handler!!.postDelayed(mLooperTask, 4000)
                        } else {
                            mPointContainer?.removeAllViews()
                        }
                    }
                }

               // Builds the course menu only as part of the one-time setup, since it is inside the
               // handler guard.
               showHomejingangCourseMenu(holder)


            }
            // Runs on every bind, so data stored through refreshActiveConfigData shows up after
            // the next rebind. The image is visible only when the config, its exhibitionConfig and
            // a non-empty exhibitionImg all exist; in every other case it is hidden.
            if (mActiveConfigData != null) {
                if (mActiveConfigData!!.exhibitionConfig != null) {
                    if (!mActiveConfigData?.exhibitionConfig?.exhibitionImg.isNullOrEmpty()) {
                        holder.ivNewFriendPackage.makeVisible()
                        holder.ivNewFriendPackage.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Ignores a tap that Utils reports as a fast double click, so the
                                // web page is not opened twice.
                                if (Utils.isFastDoubleClick()) {
                                    return
                                }
                                (HttpConfig.h5Url + mActiveConfigData?.jumpRoute).web(
                                    context
                                )
                            }
                        })
                        holder.ivNewFriendPackage.load(
                            context,
                            mActiveConfigData!!.exhibitionConfig!!.exhibitionImg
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

            //金刚区运营
            holder.run {
                // Runs on every bind, rebuilding the layout manager and adapter of the course
                // operation list each time.
                horCourseOperationRecycler(topHorCourseOperationRecycler, this)
            }
        }
    }

    /**
     * Leaves the course menu untouched when Fields.tags is null or empty; otherwise it builds the
     * pages.
     */
    private fun showHomejingangCourseMenu(holder: HeaderViewHolder) {
        if (Fields.tags == null || Fields.tags!!.isEmpty()) {
        } else {
            createNewPage(holder)
        }
    }

    /**
     * Resets the dots, splits Fields.tags between two fragments and attaches them to a ViewPager2
     * with a callback that moves the dots and logs swipes. It must run after Fields.tags is set,
     * because the fragments are created right after the split lists are assigned.
     */
    private fun createNewPage(holder: HeaderViewHolder) {
        // Clears fragmentList first, so a repeat setup holds two fragments and not four.
        resetVpCourseMenu(holder)
        holder.run {
            ll_points_container.removeAllViews()
            // Always adds exactly two dots, one per menu page; dot 0 then gets the wide orange
            // style.
            insertMenuPoint(ll_points_container)
            setSelectMenuPoint(0, ll_points_container)
            // The first page gets up to five tags. With 8 tags, page one gets indexes 0 to 4 and
            // page two gets 5 to 7; with 3 tags, page one gets all 3 and page two gets an empty
            // list.
            Fields.tagMenuOneList = Fields.tags?.subList(0, Fields.tags!!.size.coerceAtMost(5))
            Fields.tagMenuTwoList = Fields.tags?.subList(Fields.tags!!.size.coerceAtMost(5), Fields.tags?.size!!)
            mHomeCourseMenuOneFragment = HomeCourseMenuOneFragment()
            mHomeCourseMenuTwoFragment = HomeCourseMenuTwoFragment()
            fragmentList.add(mHomeCourseMenuOneFragment!!)
            fragmentList.add(mHomeCourseMenuTwoFragment!!)
            vp_course_menu.adapter =
                HomeViewPager2FragmentAdapter(
                    mActivity as FragmentActivity,
                    fragmentList
                )
            vp_course_menu.setCurrentItem(0)
            vp_course_menu.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Moves the dot row down as the menu slides between pages. At offset 0.5 the top
                // margin is half of 66 dp in pixels plus 20 pixels.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    vpPosition = position
                    distance = ScreenUtils.dp2px(context, 66F) * positionOffset
                    // Offsets of 0 or 0.99 and above leave the margin unchanged, so a settled page
                    // keeps the margin from the last partial scroll.
                    if (positionOffset.toDouble() < 0.99 && positionOffset.toDouble() > 0.0) {
                        val params: RelativeLayout.LayoutParams = holder.ll_points_container.layoutParams as RelativeLayout.LayoutParams
                        params.topMargin = distance!!.toInt() + 20
                        holder.ll_points_container.layoutParams = params
                        holder.ll_points_container.requestLayout()
                    }
                }

                // Highlights dot position % 2 and reports the swipe as "icon_slip", with direction
                // "right" when page 0 is selected and "left" for any other page.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    setSelectMenuPoint(
                        if (Fields.tags!!.isNullOrEmpty()) {
                            0
                        } else {
                            position % 2
                        }, holder.ll_points_container
                    )
                    if (position == 0) {
                        commonMap["icon_slip_direction"] = "right"
                    } else {
                        commonMap["icon_slip_direction"] = "left"
                    }
                    "icon_slip".mobclickEvent(context, commonMap)
                }
            })
        }
    }
    /**
     * Shared by every onPageSelected call; only the icon_slip_direction key is written, and it is
     * overwritten on each swipe.
     */
    val commonMap = HashMap<String, String>()
    /**
     * Sets the dot row back to a 20-pixel top margin, the same base that the scroll callback adds
     * to its offset.
     */
    private fun resetVpCourseMenu(holder: HeaderViewHolder) {
        fragmentList.clear()
        val params: RelativeLayout.LayoutParams = holder.ll_points_container.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = 20
        holder.ll_points_container.layoutParams = params
        holder.ll_points_container.requestLayout()
    }

    /**
     * Always one row, the header.
     */
    override fun getItemCount() = count()

    override fun getItemViewType(position: Int) = HEADER

    /**
     * Only stores the config; the new-friend image changes on the next onBindViewHolder.
     */
    fun refreshActiveConfigData(activeConfigData: NewFriendActivePkgConfigBean?) {
        this.mActiveConfigData = activeConfigData
    }

    /**
     * Pauses auto-play while a finger is down or moving and restarts the 4000 ms countdown on
     * lift. Returning false lets the ViewPager still handle the swipe itself.
     */
    private fun bannerTouchEvent() {
        mLoopPager?.setOnTouchListener(View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    stopLooperBanner()
                }
                MotionEvent.ACTION_DOWN -> {
                    //手指触碰屏幕
                    stopLooperBanner()
                }
                MotionEvent.ACTION_UP -> {
                    //手指离开屏幕
                    startLooperBanner()
                }
            }
            false
        })
    }

    /**
     * Chooses the layout by item count. With 1 to 3 items it uses a grid whose span equals the
     * count, so the items fill one row; with more it uses a horizontal scrolling list with a white
     * footer. An empty list only hides the RecyclerView.
     */
    private fun horCourseOperationRecycler(
        topHorCourseOperationRecycler: RecyclerView,
        holder: HeaderViewHolder
    ) {
        if (horCourseList.size <= 3 && !horCourseList.isEmpty()) {
            // Also creates a new adapter that uses the second layout, so the adapter assigned
            // below matches the grid.
            createLayoutManager(topHorCourseOperationRecycler, horCourseList.size)
            topHorCourseOperationRecycler.makeVisible()
        } else {
            //不显示的
            if (horCourseList == null || horCourseList.isEmpty()) {
                topHorCourseOperationRecycler.makeGone()
            } else {
                topHorCourseOperationRecycler.makeVisible()
                var manager = LinearLayoutManager(context)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                topHorCourseOperationRecycler.layoutManager = manager
                topHorCourseOperationAdapter = TopCourseOperationRecyclerAdapter(
                    R.layout.item_course_operation_layout,
                    null
                )
                //加个fotter
                footerWhiteView = LayoutInflater.from(context).inflate(
                    R.layout.item_hor_white_footer_layout,
                    topHorCourseOperationRecycler,
                    false
                )
                // The footer is added with horizontal orientation so it sits at the end of the
                // scrolling row.
                topHorCourseOperationAdapter!!.addFooterView(
                    footerWhiteView,
                    0,
                    LinearLayoutManager.HORIZONTAL
                )
            }
        }
        //选择走哪一种
        topHorCourseOperationRecycler.adapter = topHorCourseOperationAdapter

        //处理数据
        topHorCourseOperationAdapter?.setNewData(horCourseList)

        //点击
        topHorCourseOperationAdapter?.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            // Continues only when Utils.isFastClick returns true and the item has a non-empty
            // linkUrl. It logs "column_click" with the ad name and an empty column_id, then routes
            // to the main web view.
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                if (!Utils.isFastClick()) {
                    return
                }
                val item = topHorCourseOperationAdapter?.getItem(position)
                val adName = item?.adName!!
                if (item?.linkUrl.isNullOrEmpty()) {
                    return
                }
                val url = item.linkUrl!!
                val map:HashMap<String,String> =HashMap()
                map.put("column_name", adName.toString())
                map.put("column_id", "")
                "column_click".mobclickEvent(context,map)
                val paramas: HashMap<String, String>

                val id: String

                // Parses the link's query parameters so the id can be read from them.
                paramas = HttpUtil.getParameters(url) as HashMap<String, String>
                // The id is taken only from links that contain both "pageName=" and "id="; any
                // other link sends an empty id. checkWebViewType is called only in that branch,
                // before HyUrlCheckConfig.type is read for the route.
                id = if (url.contains("pageName=") && url.contains("id=")) {
                    HyUrlCheckConfig.checkWebViewType(url)
                    paramas["id"] ?: ""
                } else {
                    ""
                }

                // The url passes through urlSpendStr twice, first with resourceType set to "3" and
                // then with shareBusinessId set to the item's bussinessId, before it is handed to
                // the web view route.
                ARouter.getInstance()
                    .build("/webview/MainWebviewActivity")
                    .withString(
                        "url", HyUrlCheckConfig.urlSpendStr(
                            url, "resourceType",
                            "3"
                        ).let {
                            HyUrlCheckConfig.urlSpendStr(
                                it,
                                "shareBusinessId",
                                item.bussinessId
                            )
                        }
                    )
                    .withString("id",id)
                    .withString("bussinessId", item?.bussinessId)
                    .withInt(
                        "type",HyUrlCheckConfig.type
                    )
                    .navigation()
            }
        })
    }



    class AdvertViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Sets a grid with one column per item and replaces the operation adapter with one that uses
     * the second item layout; the caller attaches it.
     */
    private fun createLayoutManager(recyclerView: RecyclerView, size: Int) {
        recyclerView.layoutManager = GridLayoutManager(context, size)
        topHorCourseOperationAdapter = TopCourseOperationRecyclerAdapter(
            R.layout.item_course_operation_secondlayout,
            null
        )
    }

    /**
     * Maps the looping page position back to a real index with a modulo of the adapter's real data
     * size. For 4 items, position 1073741822 gives dot 2. A size of 0 selects index 0.
     */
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

            override fun onPageSelected(position: Int) {
                val listSize = mLooperPagerAdapter.dataRealSize
                setSelectPoint(
                    if (listSize != 0) position % listSize else listSize,
                    mPointContainer
                )
            }
        })
    }

    /**
     * Sets a five-column grid and attaches a fresh TopJingangRecyclerAdapter with no data.
     */
    private fun initHorRecycler(topHorRecyclerView: RecyclerView) {
        topHorRecyclerView.layoutManager = GridLayoutManager(context, 5)
        topJingangAdapter = TopJingangRecyclerAdapter(
            R.layout.item_jingang_layout,
            null
        )
        topHorRecyclerView.adapter = topJingangAdapter
    }

    /**
     * Adds one 6 dp dot with an 8 dp left margin for each banner image, all in the normal style
     * until setSelectPoint runs.
     */
    private fun insertPoint(mPointContainer: LinearLayout) {
        for (i in 0 until imgUrlList.size) {
            val point = View(context)
            val params = LinearLayout.LayoutParams(
                com.coder.framework.util.DisplayUtil.dip2px(context, 6f),
                com.coder.framework.util.DisplayUtil.dip2px(context, 6f)
            )
            point.background = context.resources.getDrawable(R.drawable.shape_point_normal)
            params.leftMargin = context.dip2px(8f)
            point.layoutParams = params
            mPointContainer.addView(point)
        }
    }

    /**
     * Gives the dot at realPosition the selected style and every other dot the normal style; an
     * index past the last dot leaves all dots normal.
     */
    private fun setSelectPoint(realPosition: Int, mPointContainer: LinearLayout) {
        for (i in 0 until mPointContainer.childCount) {
            val point = mPointContainer.getChildAt(i)
            if (i != realPosition) {
                point.setBackgroundResource(R.drawable.shape_point_normal)
            } else {
                point.setBackgroundResource(R.drawable.shape_point_selected)
            }
        }
    }

    /**
     * Creates the two menu dots at 6 by 6 dp with a 5 dp left margin.
     */
    private fun insertMenuPoint(mPointContainer: LinearLayout) {
        for (i in 0..1) {
            val point = View(context)
            val params = LinearLayout.LayoutParams(
                com.coder.framework.util.DisplayUtil.dip2px(context, 6f),
                com.coder.framework.util.DisplayUtil.dip2px(context, 6f)
            )
            point.background = context.resources.getDrawable(R.drawable.shape_point_selected)
            params.leftMargin = context.dip2px(5f)
            point.layoutParams = params
            mPointContainer.addView(point)
        }
    }

    /**
     * The active dot becomes 9 dp wide with the orange drawable, and the other dot returns to 6 by
     * 6 dp, so the active page shows as a wider pill.
     */
    private fun setSelectMenuPoint(realPosition: Int, mPointContainer: LinearLayout) {
        for (i in 0 until mPointContainer.childCount) {
            val point = mPointContainer.getChildAt(i)
            if (i != realPosition) {
                val layoutParams = point.layoutParams
                layoutParams.height = com.coder.framework.util.DisplayUtil.dip2px(
                    context,
                    6f
                ) //设置当前控件布局的高度
                layoutParams.width = com.coder.framework.util.DisplayUtil.dip2px(
                    context,
                    6f
                ) //设置当前控件布局的宽度
                point.setBackgroundResource(R.drawable.shape_point_selected)
                point.layoutParams = layoutParams
            } else {
                val layoutParams = point.layoutParams
                layoutParams.height = com.coder.framework.util.DisplayUtil.dip2px(
                    context,
                    6f
                ) //设置当前控件布局的高度
                layoutParams.width = com.coder.framework.util.DisplayUtil.dip2px(
                    context,
                    9f
                ) //设置当前控件布局的宽度
                point.setBackgroundResource(R.drawable.shape_point_orange_select)
                point.layoutParams = layoutParams
            }
        }
    }

    /**
     * 反射设置ViewPager 滑动速度
     */
    private fun setViewPagerScroller(viewPager: CustomViewPager) {
        try {
            var scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            var interpolatorField = ViewPager::class.java.getDeclaredField("sInterpolator")
            interpolatorField.isAccessible = true
            var scroller: Scroller = object : Scroller(
                context,
                interpolatorField.get(null) as Interpolator
            ) {
                override fun startScroll(
                    startX: Int,
                    startY: Int,
                    dx: Int,
                    dy: Int,
                    duration: Int
                ) {
                    // Triples only the duration; the start point and distance are passed through
                    // unchanged.
                    super.startScroll(startX, startY, dx, dy, 3 * duration)
                }
            }
            scrollerField.set(viewPager, scroller)
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the banner forward one page and reposts itself after 4000 ms. It keeps running until
     * removeCallbacks removes it or the handler is nulled.
     */
    private val mLooperTask = object : Runnable {
        override fun run() {
            mLoopPager?.let {
                mLoopPager!!.setCurrentItem(mLoopPager!!.currentItem + 1)
            }
            handler?.postDelayed(this, 4000)
        }
    }

    fun stopLooperBanner() {
        handler?.removeCallbacks(mLooperTask)
    }

    fun startLooperBanner() {
        // Removes any pending tick before posting, so repeated calls leave only one scheduled
        // advance.
        handler?.removeCallbacks(mLooperTask)
        handler?.postDelayed(mLooperTask, 4000)
    }

    /**
     * Stops auto-play and nulls the handler, so the next bind repeats the full banner and menu
     * setup.
     */
    fun resetTop() {
        handler?.removeCallbacks(mLooperTask)
        handler = null
    }

    fun onPause() {

    }

    /**
     * Holds the views of item_home_top that the bind methods above look up once and reuse.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vpMain: CustomViewPager = itemView.findViewById(R.id.vpMain)
        val mPointContainer: LinearLayout = itemView.findViewById(R.id.points_container)
        val rl_new_friend_bg = itemView.findViewById<RelativeLayout>(R.id.rl_new_friend)
        val marginSpacer = itemView.findViewById<Space>(R.id.marginSpacer)
        val vp_course_menu: ViewPager2 = itemView.findViewById(R.id.vp_course_menu)
        val ll_points_container: LinearLayout = itemView.findViewById(R.id.ll_points_container)
        val topHorCourseOperationRecycler =
            itemView.findViewById<RecyclerView>(R.id.rv_top_hor_course)
        val ivNewFriendPackage:ImageView =itemView.findViewById(R.id.iv_new_friend_package)
    }

    /**
     * Stops the auto-play loop and drops the handler and both inner adapters. A later bind would
     * rebuild the handler and the banner, the same as after resetTop.
     */
    fun onDestroy() {
        handler?.removeCallbacks(mLooperTask)
        handler = null
        topHorCourseOperationAdapter?.run {
            topHorCourseOperationAdapter = null
        }
        topJingangAdapter?.run {
            topJingangAdapter = null
        }
    }

    /**
     * Fixed at one, the single header row.
     */
    private fun count(): Int {
        return 1
    }
    private val mItemCount = 2
    /**
     * Holds the two course menu fragments; resetVpCourseMenu clears it before each rebuild.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()

}
