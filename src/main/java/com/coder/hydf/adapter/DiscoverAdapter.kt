/*
 * Builds a fixed four-row discovery screen in a RecyclerView: a header row, a replay row, a
 * discussion row and a master row. getItemViewType maps each position to a view type, and
 * onCreateViewHolder inflates the matching layout into its holder. onBindViewHolder gives each
 * row's nested RecyclerView a fresh child adapter built only from the context, and wires the row's
 * click handler. No data list is held; the rows come from getItemCount and the position-to-type
 * mapping alone.
 */
package com.coder.hydf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.coder.hydf.R
import com.coder.hydf.activitys.MasterActivity
import com.coder.hydf.activitys.TopicDiscussActivity
import com.dalbevik.commonlibrary.ext.linearLayoutManager
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration.Companion.BOTTOM_DECORATION
import com.dalbevik.commonlibrary.widget.SpaceItemDecoration.Companion.RIGHT_DECORATION

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class DiscoverAdapter(private var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values double as the row positions, since getItemViewType returns HEADER for position
     * 0, REPLAY for 1 and DISCUSSION for 2.
     */
    private var HEADER = 0
    private val REPLAY = 1
    private val DISCUSSION = 2
    private val MASTER = 3
    /**
     * Any view type other than HEADER, REPLAY or DISCUSSION falls through to the bottom layout and
     * a MasterViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            HEADER -> {
                return HeaderViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_discover_top, parent, false)
                )
            }
            REPLAY -> {
                return RePlayViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_discover_replay, parent, false)
                )
            }
            DISCUSSION -> {
                return DiscussionViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_discover_discussion, parent, false)
                )
            }
            else -> {
                return MasterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_discover_bottom, parent, false)
                )
            }
        }

    }

    /**
     * The type depends on position alone: 0 is header, 1 replay, 2 discussion, and 3 or higher
     * master; with getItemCount at 4, only position 3 reaches the else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            1 -> REPLAY
            2 -> DISCUSSION
            else -> MASTER
        }
    }

    /**
     * The type is worked out again from the position, and each branch checks the holder with is,
     * so a holder of another class is left unbound rather than cast. Every bind installs a new
     * layout manager and a new child adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEADER -> {
                if (holder is HeaderViewHolder) {
                    val params = HashMap<String, Int>()
                    params[BOTTOM_DECORATION] = 18
                    val manager = LinearLayoutManager(context)
                    holder.rvActive.layoutManager = manager
                    // The spacing decoration is added only while the list has none, because a
                    // recycled holder bound again would otherwise gain a second copy; the map
                    // carries 18 under BOTTOM_DECORATION.
                    if (holder.rvActive.itemDecorationCount == 0) holder.rvActive.addItemDecoration(SpaceItemDecoration(params, context))
                    holder.rvActive.adapter = PracticeAdapter(context)
                    holder.rvDiscoverTop.setOnClickListener {
                        // The target screen is reached through an ARouter path string rather than
                        // a class, so the router resolves it at run time.
                        ARouter.getInstance().build("/personalLibrary/PracticeActivity").navigation()
                    }
                }
            }
            REPLAY -> {
                if (holder is RePlayViewHolder) {
                    val params = HashMap<String, Int>()
                    params[BOTTOM_DECORATION] = 18
                    val manager = LinearLayoutManager(context)
                    holder.rvReplay.layoutManager = manager
                    if (holder.rvReplay.itemDecorationCount == 0) holder.rvReplay.addItemDecoration(SpaceItemDecoration(params, context))
                    holder.rvReplay.adapter = PracticeReplayAdapter(context)
                }
            }
            DISCUSSION -> {
                if (holder is DiscussionViewHolder) {
                    // Unlike the other rows, this one adds no spacing decoration.
                    holder.rvManagerDiscussion.linearLayoutManager()
                    holder.rvManagerDiscussion.adapter = ManagerDiscussAdapter(context)
                    // The listener is set again on each bind and opens TopicDiscussActivity
                    // through Anko's startActivity with no extras.
                    holder.tvReplayMore.setOnClickListener {
                        context.startActivity<TopicDiscussActivity>()
                    }
                }
            }
            MASTER -> {
                if (holder is MasterViewHolder) {
                    val params = HashMap<String, Int>()
                    params[RIGHT_DECORATION] = 15
                    params[BOTTOM_DECORATION] = 15
                    val manager = LinearLayoutManager(context)
                    // A horizontal manager makes the master items scroll sideways, with 15 under
                    // both RIGHT_DECORATION and BOTTOM_DECORATION.
                    manager.orientation = LinearLayoutManager.HORIZONTAL
                    holder.rvMaster.layoutManager = manager
                    if (holder.rvMaster.itemDecorationCount == 0) holder.rvMaster.addItemDecoration(SpaceItemDecoration(params, context))
                    holder.rvMaster.adapter = DiscoverMasterAdapter(context)
                    holder.rvMasterChild.setOnClickListener {
                        context.startActivity<MasterActivity>()
                    }
                }
            }
        }

    }

    /**
     * The count is fixed at 4, so positions 0 to 3 each map to exactly one view type.
     */
    override fun getItemCount() = 4

    /**
     * Each holder looks up its views once, when it is created, so binding does not search the view
     * tree again.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rvDiscoverTop: RelativeLayout = view.find(R.id.rv_discover_top)
        val rvActive: RecyclerView = view.find(R.id.rv_active)
    }

    class RePlayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rvReplay: RecyclerView = view.find(R.id.rv_replay)
    }

    class DiscussionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rvManagerDiscussion: RecyclerView = view.find(R.id.rvManagerDiscussion)
        val tvReplayMore:TextView=view.find(R.id.tv_replay_more)
    }


    class MasterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rvMasterChild: RelativeLayout = view.find(R.id.rv_master_child)
        val rvMaster: RecyclerView = view.find(R.id.rv_master)
    }


}
