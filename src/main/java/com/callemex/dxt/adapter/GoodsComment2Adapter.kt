/*
 * Binds one goods comment row: it shows or hides the avatar, fills a three-column grid with the
 * comment's image paths, and sets the name, content and time. It then turns the score string into
 * a number that goes to AdapterUtli.setLivit with the level layout. Each branch sets visibility
 * both ways, so a recycled row does not keep the previous item's state.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsCommentBean

class GoodsComment2Adapter(layoutResId: Int) : BaseQuickAdapter<GoodsCommentBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsCommentBean.DataBeanX.ListBean.DataBean?, position: Int) {
        if (!item!!.user.avatarUrl.equals("")) {
            helper!!.getView<View>(R.id.face).visibility = View.VISIBLE
            AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.face), item
                    .user.avatarUrl)
        } else {
            helper!!.getView<View>(R.id.face).visibility = View.GONE
        }
        val view: RecyclerView = helper.getView(R.id.list)
        if (item.image.size > 0) {
            view.visibility = View.VISIBLE
            view.layoutManager = GridLayoutManager(mContext, 3)
            val list: MutableList<String> = mutableListOf()
            for (bean in item.image) {
                list.add(bean.file_path)
            }
            // The image beans are reduced to a plain list of file_path strings before being handed
            // to AdapterUtli.getImg.
            view.adapter = AdapterUtli.getImg(list, 3.3)
        } else {
            view.visibility = View.GONE
        }
        val view2: TextView = helper.getTextView(R.id.content)
        // The line limit is reset to unlimited on every bind, so any limit set earlier on this
        // view is dropped.
        view2.maxLines = Integer.MAX_VALUE

        helper.setText(R.id.name, item.user.nickName)
                .setText(R.id.content, item.content)
                .setText(com.baoyz.widget.R.id.time, item.create_time)
        // A score of "20" maps to 3, "10" to 5 and "30" to 1; any other value keeps the default 1.
        // For example, score "10" passes 5 to setLivit.
        var i = 1
        when (item.score) {
            "20" -> i = 3
            "10" -> i = 5
            "30" -> i = 1
        }
        AdapterUtli.setLivit(mContext, i, helper.getView<LinearLayout>(R.id.level))
    }
}
