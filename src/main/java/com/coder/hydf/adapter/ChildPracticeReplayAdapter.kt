/*
 * Binds a list of ActualRecoverData records into RecyclerView rows that show a rounded thumbnail,
 * a logo, a duration, a name, a synopsis and a title, and opens a detail web page when a row is
 * tapped. As each row binds, its overlay view and control image are stored by position in viewList
 * and imgList. pause later walks these alongside playerList to show the controls and stop
 * playback. zoomDrawable resizes a drawable by drawing it to a bitmap with drawableToBitmap and
 * scaling that bitmap with a matrix, keeping the last source size in the width and height fields.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.ActualRecoverData
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dalbevik.commonlibrary.enums.HyUrlCheckConfig
import com.dalbevik.commonlibrary.ext.loadCorner
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.ext.mobclickEvent
import com.dalbevik.commonlibrary.ext.web
import com.dalbevik.commonlibrary.util.CornerUtil
import com.dalbevik.commonlibrary.util.FieldsUtil
import com.dalbevik.commonlibrary.util.ScreenUtils
import com.dalbevik.commonlibrary.util.Utils

class ChildPracticeReplayAdapter(
    private val context: Context,
    private val actualRecovery: List<ActualRecoverData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // getItemViewType is not overridden, so every item has type 0 and is treated as a header
    private var HEADER = 0
    /**
     * pause indexes imgList with the same indices as this list, so imgList must hold at least as
     * many entries as playerList.
     */
    private val playerList = ArrayList<SimpleExoPlayer>()
    /**
     * Indexed by adapter position through putAt, so an entry is replaced whenever its row is bound
     * again.
     */
    private val viewList = ArrayList<View>()
    private val imgList = ArrayList<ImageView>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_practice_replay, parent, false)
            ResearchViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_home_bottom, parent, false)
            // Only built for a view type other than HEADER.
            FooterViewHolder(view)
        }
    }

    override fun getItemCount() = actualRecovery.size

    /**
     * Fallback source size for zoomDrawable, used when a drawable reports a zero intrinsic
     * dimension. It keeps whatever size the last call stored.
     */
    var width = 160

    var height = 90

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEADER -> {
                if (holder is ResearchViewHolder) {
                    // Logs the bind start time and the thumbnail URL for each position.
                    println("picture" + position + " start->" + System.currentTimeMillis())
                    println("picture" + position + " url->" + actualRecovery[position].caseVideoThumbnail)
                    // Loads the thumbnail with a radius of 4 and icon_video_bg_new as the
                    // placeholder. The view is then also clipped to 4dp corners.
                    holder.ivPractice.loadCorner(
                        context,
                        actualRecovery[position].caseVideoThumbnail,
                        4,
                        R.drawable.icon_video_bg_new
                    )
                    CornerUtil.clipViewCornerByDp(holder.ivPractice, ScreenUtils.dp2px(4f))
                    holder.ivIcon.load(
                        actualRecovery[position].enterpriseLogo
                    )
                    holder.tvTime.text = actualRecovery[position].caseVideoLength
                    holder.tvName.text = actualRecovery[position].enterpriseName
                    holder.tvInfo.text = actualRecovery[position].enterpriseSynopsis
                    holder.tvIntro.text = actualRecovery[position].caseTitle

                    // Recording these per position lets pause reach the control image of any row
                    // that has been bound.
                    putAt(viewList, position, holder.viewTransparency)
                    putAt(imgList, position, holder.ivControl)

                    // 跳转
                    holder.llParent.setOnClickListener {

                        // Drops taps that come too close together, so a double tap neither logs
                        // the event twice nor opens the page twice.
                        if (Utils.isFastDoubleClick()) return@setOnClickListener
                        var map: MutableMap<String, String> = HashMap()
                        map["case_name"] = actualRecovery[position].caseTitle
                        "case_click".mobclickEvent(context, map)

                        // position is captured at bind time, so the id and title come from the
                        // record that was bound into this row. The detail URL carries the record
                        // id, and resourceType=4 is added through urlSpendStr before it is opened.
                        HyUrlCheckConfig.urlSpendStr(
                            FieldsUtil.videoDetailUrl + "?hiddenPlayer=true&pageName=caseDetail&id=" + actualRecovery[position].actualRecoveryId,
                            "resourceType",
                            "4"
                        ).web(
                            context,
                            null,
                            actualRecovery[position].actualRecoveryId,
                            null
                        )
                    }

                }
            }
        }
    }

    /**
     * Pads the list with item until index position exists, then sets that index. For example, with
     * size 1 and position 3, three copies are appended at indices 1 to 3. The padding slots keep
     * that same item until their own rows bind.
     */
    private fun <T> putAt(list: ArrayList<T>, position: Int, item: T) {
        while (list.size <= position) list.add(item)
        list[position] = item
    }

    fun pause() {
        for (i in 0 until playerList.size) {
            // Shows the control image again while playback is stopped.
            imgList[i].visibility = View.VISIBLE
            playerList[i].playWhenReady = false
        }
    }

    // 根据宽度和高度缩放图片
    fun zoomDrawable(drawable: Drawable, w: Int, h: Int): Drawable {
        // The intrinsic sizes overwrite the shared fields, so later calls fall back to the last
        // nonzero size seen.
        if (drawable.intrinsicWidth != 0) width = drawable.intrinsicWidth
        if (drawable.intrinsicHeight != 0) height = drawable.intrinsicHeight
        val oldbmp = drawableToBitmap(drawable)
        val matrix = Matrix()
        // Example: w=320 and h=180 over a 160x90 source give sx=2 and sy=2. A target of 0 gives a
        // factor of 0, which is reset to 1 so the bitmap keeps its size on that axis.
        var sx = w.toFloat() / width
        if (sx == 0f) sx = 1f
        var sy = h.toFloat() / height
        if (sy == 0f) sy = 1f
        matrix.postScale(sx, sy)
        val newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true)
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        @Suppress("DEPRECATION")
        val res = Resources(context.assets, dm, null)
        return BitmapDrawable(res, newbmp)
    }

    // drawable转化为bitmap
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(
            width, height,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        // The bounds must cover the bitmap before drawing, or the drawable paints at whatever
        // bounds it already had.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    class ResearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivPractice: ImageView = view.findViewById(R.id.ivPractice)
        val ivControl: ImageView = view.findViewById(R.id.ivControl)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvInfo: TextView = view.findViewById(com.zero.personal.R.id.tvInfo)
        val viewTransparency: View = view.findViewById(R.id.view)
        val llInfo: LinearLayout = view.findViewById(R.id.llInfo)
        val tvIntro: TextView = view.findViewById(R.id.tvIntro)
        val llParent: LinearLayout = view.findViewById(R.id.llParent)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
