/*
 * Shows coupons as cards in a RecyclerView, inflating one item_coupon_layout per list element.
 * getItemCount reports zero for a null list, so the !! dereferences in onBindViewHolder are only
 * reached when a list exists. Each bind fills the card texts, takes the time line from
 * remainTimeStr or else the validity range, styles the use button by canUse and attaches a click
 * handler that routes by canUse and discountTips.
 */
package com.zero.personal.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbevik.commonlibrary.event.ShareEvent
import com.zero.personal.R
import com.zero.personal.data.Mine
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern

class MyCouponAbleAdapter(
    private val context: Context,
    private val data: List<Mine.CouponItemBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_coupon_layout, parent, false)

        return InviteFriendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InviteFriendViewHolder) {
            // Marks this holder as not recyclable, so RecyclerView does not hand its view to
            // another position while the flag stays set.
            holder.setIsRecyclable(false)

            holder.tv_coupon_name.text = data!![position].couponName
            holder.tv_range_coupon.text =
                if (data!![position].discountTips == 0) "适用范围：全平台课程" else "适用范围：点击券面查看"
            holder.tv_over_money.text = "满 ${data!![position].threshold} 可用"

            if (data!![position].canUse > 0) {

            } else {

            }

            if (data!![position].remainTimeStr != null) {
                val regEx = "[^0-9]"
                val p = Pattern.compile(regEx)
                val m = p.matcher(data!![position].remainTimeStr)
                // Digits after the first four are padded with spaces in the tip text
                var number = ""
                // Keeps only the digits of remainTimeStr, and digits from the fifth onward form
                // number. For example, digits "1234567" give "567", and four or fewer digits leave
                // number empty.
                val array = m.replaceAll("").trim().toCharArray()
                if (array.size > 4) {
                    for (i in 4 until array.size) {
                        number += array[i]
                    }

                }

                // An empty number shows the string unchanged; otherwise every occurrence of number
                // gets a space on each side, so "567" becomes " 567 ". The result is parsed as
                // HTML, so markup in remainTimeStr is rendered rather than shown as text.
                val tip = if (number.isEmpty()) data!![position].remainTimeStr!!
                else data!![position].remainTimeStr!!.replace(number, " $number ")
                // The two-argument fromHtml needs API 24; older devices use the single-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tv_coupon_time.text = Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    holder.tv_coupon_time.text = Html.fromHtml(tip)
                }
            } else {
                holder.tv_coupon_time.text = "${data?.get(position)?.validityStart} - ${data?.get(position)?.validityEnd}"
            }

            holder.tv_coupon_money.text = data!![position].price.toString()
            // A positive canUse gives the active white button; zero or a negative value gives the
            // outlined inactive one.
            if (data!![position].canUse > 0) {
                holder.tv_use_coupon.setBackgroundResource(R.drawable.shape_corner_15_white)
                holder.tv_use_coupon.text = "立即使用"
                holder.tv_use_coupon.setTextColor(context.resources.getColor(R.color.color_ebbd75))
            } else {
                holder.tv_use_coupon.setBackgroundResource(R.drawable.shape_corner_15_stroke_1dp_fbeed8)
                holder.tv_use_coupon.text = "未生效"
                holder.tv_use_coupon.setTextColor(context.resources.getColor(R.color.color_fbeed8))
            }
            holder.tv_use_coupon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only usable coupons react. A discountTips of 0 opens the index screen and
                    // posts a ShareEvent; any other value opens coupon detail with couponId and
                    // ocuId.
                    if (data!![position].canUse > 0) {
                        if (data!![position].discountTips == 0) {
                            ARouter.getInstance().build("/app/IndexActivity").navigation()
                            EventBus.getDefault().post(ShareEvent(0,1,null))
                        } else {
                            ARouter.getInstance().build("/personalLibrary/CouponDetailActivity")
                                .withInt("couponId", data!![position].couponId)
                                .withLong("ocuId", data!![position].ocuId)
                                .navigation()
                        }
                    }


                }

            })

        }
    }


    /**
     * Looks up the six card TextViews once per inflated view.
     */
    class InviteFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_coupon_name = view.findViewById<TextView>(R.id.tv_coupon_name)
        val tv_range_coupon = view.findViewById<TextView>(R.id.tv_range_coupon)
        val tv_over_money = view.findViewById<TextView>(R.id.tv_over_money)
        val tv_coupon_time = view.findViewById<TextView>(R.id.tv_coupon_time)
        val tv_coupon_money = view.findViewById<TextView>(R.id.tv_coupon_money)
        val tv_use_coupon = view.findViewById<TextView>(R.id.tv_use_coupon)
    }
}
