/*
 * Binds a possibly null list of Mine.RecordFriendItem records to rows of the course invite record
 * layout, using one view holder type for every row. onCreateViewHolder inflates the row, and
 * InviteFriendViewHolder caches its child views. onBindViewHolder fills in the name, the course
 * goods name, the avatar, the phone and a two-line time. It also chooses between the failure text
 * and the rewards block, and builds an HTML rewards string from the coupon names and the
 * retraining count.
 */
package com.zero.personal.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalbevik.commonlibrary.ext.load
import com.dalbevik.commonlibrary.util.makeGone
import com.dalbevik.commonlibrary.util.makeVisible
import com.zero.personal.R
import com.zero.personal.data.Mine

open class InviteCourseAdapter(
    private val context: Context,
    private val data: List<Mine.RecordFriendItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up each child view once when the holder is created, so binding does not search the row
     * again.
     */
    class InviteFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRewards: TextView = view.findViewById(R.id.tv_rewards)
        val tv_invite_name: TextView = view.findViewById(R.id.tv_invite_name)
        val ivPersonHead: ImageView = view.findViewById(R.id.ivPersonHead)
        val tv_company: TextView = view.findViewById(R.id.tv_company)
        val tv_fail_introduce: TextView = view.findViewById(R.id.tv_fail_introduce)
        val ll_rewards: LinearLayout = view.findViewById(R.id.ll_rewards)
        val tv_time_record: TextView = view.findViewById(R.id.tv_time_record)
        val tv_phone: TextView = view.findViewById(R.id.tv_phone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InviteFriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recrod_invite_course_layout, parent,
            false))
    }

    override fun getItemCount(): Int {
        // A null list shows no rows, so onBindViewHolder is never reached with a null list.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if (holder is InviteFriendViewHolder) {
           // The holder is kept out of the recycle pool, so it is not handed to another position,
           // and any view a bind leaves unchanged keeps the value this row gave it.
           holder.setIsRecyclable(false)
            val item = data?.get(position)
            holder.tvRewards.paint.isFakeBoldText = true
            holder.tv_invite_name.paint.isFakeBoldText = true
            if (item?.userName != null) {
                holder.tv_invite_name.text = item.userName
                holder.tv_invite_name.makeVisible()
            } else {
                holder.tv_invite_name.makeGone()
            }
            // A missing course goods name shows a dash placeholder.
            holder.tv_company.text = item?.buyCourseGoodsName?:"—"
            // The avatar is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever it already shows.
            if (item?.headImgUrl.isNullOrEmpty().not()) {
                holder.ivPersonHead.load(context,item?.headImgUrl!!)
            }
            // With no coupon list, the retraining check picks between the failure text and the
            // rewards block; with coupons, both views are left as they are.
            if (item?.couponName==null){
                if (item?.retrainNum==null){
                    holder.tv_fail_introduce.makeVisible()
                    holder.ll_rewards.makeGone()

                }else{
                    holder.tv_fail_introduce.makeGone()
                    holder.ll_rewards.makeVisible()

                }
            }
            // createTime is split after its 11th character, with the first 11 characters on one
            // line and the rest on the next, so it must hold at least 11 characters or substring
            // throws.
            holder.tv_time_record.text = "${item?.createTime?.substring(0,11)}\n${item?.createTime?.substring(11)}"
            holder.tv_phone.text = item?.phone
            var invite: String = ""
            item?.let {
                val couponName = it.couponName
                if (couponName.isNullOrEmpty().not()) {
                    when {
                        couponName!!.size == 1 -> {
                            // A single coupon gets a trailing plus and line break only when a
                            // retraining count will follow it.
                            invite = if (it.retrainNum > 0) {
                                "${couponName[0]}<font color='#333333'>+</font><br>"
                            } else {
                                couponName[0]
                            }
                        }
                        couponName.size > 1 -> {
                            // Every coupon but the last ends in a #333333 plus and a line break,
                            // and the last one gets them only if retraining follows; coupons A and
                            // B with retrainNum 2 render as A+, B+, then 2 with the suffix, each
                            // on its own line.
                            couponName.indices.forEach { i ->
                                invite = if (i == couponName.size - 1) {
                                    if (it.retrainNum > 0) {
                                        "$invite${couponName[i]}<font color='#333333'>+</font><br>"
                                    } else {
                                        "$invite${couponName[i]}"
                                    }
                                } else {
                                    "$invite${couponName[i]}<font color='#333333'>+</font><br>"
                                }
                            }
                        }
                    }
                }
            }
            // A positive retraining count is appended after the coupon lines, or stands alone when
            // there are no coupons.
            if (item?.retrainNum!! > 0) {
                invite = invite + "${item?.retrainNum!!}次复训机会"
            }

            // API 24 and later use the flags overload, and FROM_HTML_MODE_LEGACY renders the font
            // and br tags the same way as the one-argument form used below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tvRewards.text = Html.fromHtml(invite, Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.tvRewards.text = Html.fromHtml(invite)
            }
        }
    }
}
