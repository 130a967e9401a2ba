/*
 * Shows one fan entry with nickname, mobile in parentheses, rebate amount in yuan, an optional
 * formatted time and an avatar. When avatarUrl is empty, a bundled default head icon is shown
 * instead.
 */
package com.callemex.dxt.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.FansBean
import com.squareup.picasso.Picasso

class FansListAdapter internal constructor(layoutResId: Int) : BaseQuickAdapter<FansBean.DataBeanX.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: FansBean.DataBeanX.DataBean?, position: Int) {
        // rebate_money is shown with "元" appended, so a value of "12.5" reads "12.5元".
        helper!!.setText(R.id.name, item!!.nickName)
                .setText(R.id.txt, "(" + item.mobile + ")")
                .setText(R.id.num, item.rebate_money + "元")
        // A create_time of "0" means no time. The time view is then cleared on this bind.
        if (!item.create_time.equals("0"))
            helper.setText(com.baoyz.widget.R.id.time, DateUtils.time(item.create_time))
        else
            helper.setText(com.baoyz.widget.R.id.time, "")

        // Both branches set the face on every bind, so a recycled row never keeps the previous
        // fan's avatar. A remote avatar is resized to 100 by 100 pixels before display.
        if (!item.avatarUrl.equals(""))
            Picasso.get().load(item.avatarUrl)
                    .resize(100, 100)
                    .into(helper.getView<ImageView>(R.id.face))
           else
            helper.setImageResource(R.id.face, com.callemex.dxt.R.mipmap.head_icon)


    }
}
