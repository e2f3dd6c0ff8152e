package com.dalbevik.commonlibrary

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coder.framework.base.adapter.BaseRecyclerAdapter
import com.coder.framework.base.adapter.BaseViewHolder
import com.coder.hydf.adapter.ChildImmediatelyAdapter
import com.coder.hydf.data.CourseData
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.widget.FlowLayout
import com.dalbevik.commonlibrary.widget.bgwidget.LinearLayoutBgColor
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import org.koin.core.context.stopKoin

/** The common library's rules that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class CommonRulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun fastDoubleClickBlocksTheSecondTapOnly() {
        Thread.sleep(900)
        assertFalse(Utils.isFastDoubleClick())
        assertTrue(Utils.isFastDoubleClick())
    }

    @Test
    fun timeParsingFallsBackFromDateTimeToDate() {
        val dateOnly = HyTimeUtils.strToDate2("2021-06-01")!!
        assertEquals(HyTimeUtils.strToDate("2021-06-01"), dateOnly)
        assertEquals("2021-06-01 08:30:00",
            HyTimeUtils.dateToString(HyTimeUtils.strToDate2("2021-06-01 08:30:00"), "yyyy-MM-dd HH:mm:ss"))
    }

    @Test
    fun flowLayoutWrapsChildrenThatDoNotFitIntoTheNextRow() {
        val flow = FlowLayout(RuntimeEnvironment.getApplication())
        repeat(3) { flow.addView(View(flow.context), ViewGroup.MarginLayoutParams(40, 10)) }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        flow.layout(0, 0, 100, flow.measuredHeight)

        assertEquals(20, flow.measuredHeight)
        assertEquals(0, flow.getChildAt(0).left)
        assertEquals(40, flow.getChildAt(1).left)
        assertEquals(0, flow.getChildAt(2).left)
        assertEquals(10, flow.getChildAt(2).top)
    }

    @Test
    fun wrapAdapterPutsHeadersBeforeAndFootersAfterTheItems() {
        val context = RuntimeEnvironment.getApplication()
        val inner = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 2
            override fun getItemViewType(position: Int) = 7
        }
        val header = View(context)
        val footer = View(context)
        val adapter = WrapRecyclerAdapter(inner)
        adapter.addHeaderView(header)
        adapter.addFooterView(footer)

        assertEquals(4, adapter.itemCount)
        val parent = FrameLayout(context)
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView === header)
        assertEquals(7, adapter.getItemViewType(1))
        assertEquals(7, adapter.getItemViewType(2))
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView === footer)
    }

    @Test
    fun baseAdapterRowsFollowInsertsAndHeadersAndAClickGivesTheRowsCurrentItem() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<Int>()
        val adapter = object : BaseRecyclerAdapter<String>(context, mutableListOf("a", "b", "c")) {
            override fun getDefItemViewType(position: Int) = 0
            override fun onCreate(parent: ViewGroup, type: Int) = BaseViewHolder(TextView(parent.context))
            override fun onBind(viewHolder: BaseViewHolder, realPosition: Int, type: Int) {
                (viewHolder.itemView as TextView).text = getmDatas()[realPosition]
            }
        }
        adapter.setOnRecyclerItemClickListener { _, _, position, _ -> clicked.add(position) }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; this.adapter = adapter }
        fun rows(): List<String> {
            list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 100, 2000)
            return (0 until list.childCount).map { (list.getChildAt(it) as? TextView)?.text.toString() }
        }
        rows()
        // the caller removes an item, then tells the adapter; the row after it moves up without a new bind
        adapter.getmDatas().removeAt(1)
        adapter.removeData(1)
        assertEquals(listOf("a", "c"), rows())
        list.getChildAt(1).performClick()
        assertEquals(listOf(1), clicked)

        // the item count that the list keeps from the adapter's notifications must stay the adapter's own
        var known = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { known = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { known += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { known -= itemCount }
        })
        fun change(change: () -> Unit) = change().also { assertEquals(adapter.itemCount, known) }
        change { adapter.setHeaderView(View(context)) }
        change { adapter.setHeaderView(View(context)) }
        change { adapter.addData(0, listOf("x", "y")) }
        change { adapter.addData("z") }
        assertEquals(listOf("null", "x", "y", "a", "c", "z"), rows())
        change { adapter.clearDatas() }
        change { adapter.addData("first") }
        assertEquals(listOf("null", "first"), rows())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aColourLayoutWithoutBackgroundShowsThePressColourOnlyWhilePressed() {
        val row = LinearLayoutBgColor(RuntimeEnvironment.getApplication())
        row.layout(0, 0, 10, 10)
        fun pixel() = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }.getPixel(5, 5)
        fun touch(action: Int) = row.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5f, 5f, 0))
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(0xFFF5F5F9.toInt(), pixel())
        touch(MotionEvent.ACTION_UP)
        assertEquals(0, pixel())
    }

    @Test
    fun aCourseRowReboundToAnotherCourseIsLeftAloneByTheFirstCoursesCountdown() {
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis() / 1000
        fun course(uploadTime: Long) = Gson().fromJson("""{"goodsName":"","goodsTitle":"","uploadTime":"$uploadTime",
            "type":"2","sumStatus":"0","discountPriceMin":"0","coverImg":"","courseType":"","courseTagContent":"",
            "courseStudentCount":"","tagList":[],"teacherList":[]}""", CourseData::class.java)
        val courses = mutableListOf(course(now + 3))
        val adapter = ChildImmediatelyAdapter(context, courses)
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0) as ChildImmediatelyAdapter.ChildImmediatelyViewHolder
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(holder.itemView)
        adapter.onBindViewHolder(holder, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        courses[0] = course(now + 3600)
        adapter.onBindViewHolder(holder, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // the first course's deadline has passed; the row now shows one still open
        assertEquals(View.VISIBLE, holder.tvEndTime.visibility)
    }
}
