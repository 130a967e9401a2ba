/*
 * Lists the user's feedback entries with their type, message, time and, once answered, the reply
 * and its time. Attached images are shown in a nested three-column grid. The images come from
 * AdapterUtli.getStoreImg, and the grid's section is hidden when there are none.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.CateBean

/**
 * 我的反馈
 */
class MyIdeaAdapter (layoutResId: Int) :
    BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        // A status string of "0" marks an unanswered entry. Any other value, including an
        // unexpected one, is treated as replied and fills the reply fields.
        if (item!!.status.equals("0")) {
            helper!!.setText(R.id.state, "未回复")
            helper.setVisible(com.baoyz.widget.R.id.line1,false)
        } else {
            helper!!.setText(R.id.state, "已回复")
            helper.setVisible(com.baoyz.widget.R.id.line1,true)
            helper.setText(com.callemex.dxt.R.id.replytime, DateUtils.time(item.replytime))
                .setText(com.callemex.dxt.R.id.name2, "Q:")
                .setText(com.callemex.dxt.R.id.replyText, item.replyText)
        }
        helper.setText(com.baoyz.widget.R.id.time, item.create_time)
            .setText(R.id.name, item.userNick + ":")
            .setText(R.id.content, item.message)
            .setText(R.id.type, item.type_name)
        // Visibility of the image block is set on both branches, so a recycled row never keeps a
        // previous entry's images shown.
        if (item.images_id.size == 0) {
            helper.getView<View>(com.callemex.dxt.R.id.imgs).visibility = View.GONE
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.imgs).visibility = View.VISIBLE
            val recyclerImg = helper.getView<RecyclerView>(R.id.recycler_img)
            // Both scroll directions are disabled, so the grid does not scroll inside the outer
            // list. A new manager and adapter are created on every bind.
            recyclerImg.layoutManager = object : GridLayoutManager(mContext, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerImg.adapter = AdapterUtli.getStoreImg(item.images_id, 3.6)
        }
    }

}
