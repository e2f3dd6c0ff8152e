package com.dalbevik.commonlibrary

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalbevik.commonlibrary.adapter.WrapRecyclerAdapter
import com.dalbevik.commonlibrary.util.HyTimeUtils
import com.dalbevik.commonlibrary.util.Utils
import com.dalbevik.commonlibrary.widget.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
}
