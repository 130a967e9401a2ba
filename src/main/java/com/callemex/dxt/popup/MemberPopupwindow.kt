/*
 * Shows a full-screen popup that lists CateBean.DataBean entries, one row per item with its
 * 1-based position, card title and price, and returns the chosen entry through MemberListener. The
 * constructor does all the work: it inflates the layout, wires the cancel button and fills a
 * vertical RecyclerView through a BaseQuickAdapter over the given list. Tapping a row first
 * dismisses the popup and then reports the item, so the listener runs with the popup already
 * closed.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean

class MemberPopupwindow : PopupWindow {
    var activity: Activity?
    private val contentView: View

    constructor(context: Activity, data: List<CateBean.DataBean>, memberListener: MemberListener) : super(context) {
        activity = context
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.popup_member, null)
        val btn_cancel: TextView = contentView.findViewById(R.id.btn_cancel) as TextView
        btn_cancel.setOnClickListener { dismiss() }

        val review = contentView.findViewById(com.rance.chatui.R.id.review) as RecyclerView

        review.layoutManager = LinearLayoutManager(activity)
        // Rows are numbered from the adapter position, so the row at position 2 shows "3", and its
        // price shows as "¥" followed by the price text.
        val recycleAdapter = object : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(R.layout.item_grade, data) {
            override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
                helper!!.setText(R.id.number, "${position + 1}")
                        .setText(com.rance.chatui.R.id.name, item!!.card_title)
                        .setText(com.rance.chatui.R.id.money, "¥${item.price}")
                        .setOnClickListener(com.rance.chatui.R.id.all) {
                            dismiss()
                            memberListener.OnClick(item)
                        }
            }
        }
        review.adapter = recycleAdapter

        this.setContentView(contentView)
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable lets the popup take key and touch focus away from the activity while it is
        // shown.
        this.isFocusable = true
        this.animationStyle = R.style.popwindow_anim_style
        val dw = ColorDrawable(0xaa000000.toInt())
        this.setBackgroundDrawable(dw)
    }

    public interface MemberListener {
        fun OnClick(data: CateBean.DataBean)
    }

}
