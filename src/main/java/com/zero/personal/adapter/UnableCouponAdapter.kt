/*
 * Shows coupons that cannot be used, inflating item_unable_coupon_layout per list element. A null
 * list yields zero items, so the !! dereferences in onBindViewHolder are only reached when a list
 * exists. It sets no click handlers or button styling, and it always shows the validity range.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zero.personal.R
import com.zero.personal.data.Mine

class UnableCouponAdapter(
    private val context: Context,
    private val data: List<Mine.CouponItemBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_unable_coupon_layout, parent, false)

        return InviteFriendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InviteFriendViewHolder) {
            holder.setIsRecyclable(false)

            holder.tv_coupon_name.text = data!![position].couponName
            // A discountTips of 0 picks the whole-platform scope text; any other value tells the
            // user to tap the card.
            holder.tv_range_coupon.text = if (data!![position].discountTips == 0) "适用范围：全平台课程" else "适用范围：点击券面查看"
            holder.tv_over_money.text = "满${data!![position].threshold}可用"
            holder.tv_coupon_time.text =
                "有效期：${data?.get(position)?.validityStart}-${data?.get(position)?.validityEnd}"
            holder.tv_coupon_money.text = "${data!![position].price}"


        }
    }


    /**
     * Looks up the five card TextViews once, when the view is created.
     */
    class InviteFriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_coupon_name = view.findViewById<TextView>(R.id.tv_coupon_name)
        val tv_range_coupon = view.findViewById<TextView>(R.id.tv_range_coupon)
        val tv_over_money = view.findViewById<TextView>(R.id.tv_over_money)
        val tv_coupon_time = view.findViewById<TextView>(R.id.tv_coupon_time)
        val tv_coupon_money = view.findViewById<TextView>(R.id.tv_coupon_money)
    }
}
