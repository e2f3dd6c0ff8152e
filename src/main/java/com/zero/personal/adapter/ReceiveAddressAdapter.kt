/*
 * Lists a fixed three address rows. Tapping a row's delete area records that row's index and opens
 * one shared save-edit popup, and both of the popup's buttons toast the recorded index.
 */
package com.zero.personal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dalbevik.commonlibrary.interfaces.ICommonPop
import com.dalbevik.commonlibrary.popup.CommonPop
import com.zero.personal.R

class ReceiveAddressAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var position = 0
    /**
     * The popup is built on the first tap and reused for every row, so its callbacks read the
     * position field at click time rather than capturing a row index.
     */
    private val pop by lazy {
        CommonPop(context, object : ICommonPop {
            override fun rightClicked() {
                Toast.makeText(context, position.toString(), Toast.LENGTH_LONG).show()
            }

            override fun leftClicked() {
                Toast.makeText(context, position.toString(), Toast.LENGTH_LONG).show()
            }
        }, "不保存", "保存", "编辑地址", "是否保存本次编辑内容?")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return AddressViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_address, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddressViewHolder) {
            holder.llDelete.setOnClickListener {
                run {
                    // The `this.` is needed because the parameter shadows the field. The field
                    // must be set before show; for example, tapping the second row stores 1, which
                    // either button then toasts.
                    this.position = position
                    pop.show()
                }
            }
        }
    }

    /**
     * The count is fixed at three whatever the data, so only positions 0 to 2 are ever bound.
     */
    override fun getItemCount() = 3

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llDelete: LinearLayout = view.findViewById<LinearLayout>(R.id.llDelete)
    }
}
