/*
 * Shows video thumbnails followed by one extra item_footer row. getItemCount reserves a slot for
 * the footer, and getItemViewType gives the last position the FOOTER type. onCreateViewHolder
 * inflates item_video or item_footer to match. Only video rows are bound: tapping a thumbnail
 * reports its position through ICommonListPosition.item.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coder.hydf.R
import com.coder.hydf.data.Video
import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.interfaces.ICommonListPosition

/**
 * 视频图片列表适配器，末尾带一个底部项
 */
class VideoImageAdapter(
    private val context: Context,
    private val data: MutableList<Video>?,
    private val iCallback: ICommonListPosition
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * HEADER (0) is the view type for video rows, and FOOTER (1) is the type for the final row.
     */
    private var HEADER = 0
    private val FOOTER = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            VideoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_video, parent, false)
            )
        } else {
            FooterViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_footer, parent,
                    false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, 3 videos give itemCount 4: position 3 is the footer and positions 0–2 are
        // videos.
        return if (position + 1 == itemCount) FOOTER else HEADER
    }

    override fun getItemCount(): Int {
        // Null data gives 0 rows, so no footer appears either. An empty list gives 1 row, the
        // footer alone.
        return if (data != null) data.size + 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders are left as inflated.
        if (holder is VideoViewHolder) {
            holder.ivVideo.load(data!![position].imageUrl)
            holder.ivVideo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The bind-time position doubles as the index into data, because the footer
                    // always comes after the last video.
                    iCallback.item(position)
                }
            })

        }
    }

    /**
     * Ids are the positions themselves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivVideo: ImageView = view.findViewById(R.id.ivVideo)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivVideo: TextView = view.findViewById(R.id.tvBelow)
    }
}
