/*
 * Binds each open sharing group of a product to a row showing the member's name and avatar, how
 * many people are still missing, and a per-row countdown. The countdown formats its ticks through
 * GoodsFragment.reDate and is stored on the holder so that rebinding cancels it.
 */
package com.callemex.dxt.fragment.goods

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.CountDown
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsDexBean

class ActiveAdapter(
    val fragment: GoodsFragment,
    layoutId: Int,
    data: List<GoodsDexBean.DataBean.ActiveList>
) :
    BaseQuickAdapter<GoodsDexBean.DataBean.ActiveList, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.ActiveList?, position: Int) {
        // end_time.value is compared with the clock in seconds, so time is the number of seconds
        // left. For example, an end of 1000100 at a now of 1000000 gives 100.
        val time = item!!.end_time.value - System.currentTimeMillis() / 1000
        // A holder keeps the timer it runs, so one bound to another item stops the old countdown.
        (helper!!.itemView.tag as? CountDown)?.cancel()
        // An expired group gets a fixed zero text, and its go button loses any click listener that
        // a recycled holder still carried.
        if (time <= 0) {
            helper!!.setText(R.id.s_time, "剩余00天00:00:00")
            helper.setOnClickListener(R.id.s_go, null)
        } else {
            helper.itemView.tag = CountDown(
                time,
                1,
                ActiveCountDownListener(this, helper)
            ).apply { start() }
            helper!!.setOnClickListener(
                R.id.s_go, ActiveClickListener(this, item)
            )
        }
        // Html.fromHtml puts only the missing-people count inside the coloured font span.
        helper!!.setText(R.id.s_name, item.user.nickName)
            .setText(
                R.id.s_person, Html.fromHtml(
                    "还差<font color=\"#FB5E45\">" +
                            item.actual_people + "</font>人"
                )
            )
        // An empty avatarUrl falls back to the bundled head_icon instead of loading an image.
        if (item.user.avatarUrl == "") {
            helper.setImageResource(R.id.s_face, R.mipmap.head_icon)
        } else {
            AdapterUtli.setImgP(helper.getImageView(R.id.s_face), item.user.avatarUrl)
        }

    }



}
