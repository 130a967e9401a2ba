/*
 * Shows one goods comment with the user's avatar, nickname, text, time and a star level set
 * through AdapterUtli.setLivit. Comments with a null user bind nothing at all.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsDexBean

class GoodsCommentAdapter internal constructor(layoutId: Int) : BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.CommentBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.DetailBean.CommentBean?, position: Int) {

        // When user is null, every view is skipped, so a recycled row still shows the previous
        // comment.
        if (item!!.user!=null) {
            // An empty avatar URL skips loading, and the face is cleared.
            if (!item.user.avatarUrl.equals("")) {
                AdapterUtli.setImgB(helper!!.getView(R.id.face),item.user.avatarUrl)
            } else {
                helper!!.setImageDrawable(R.id.face, null)
            }
            // create_time is shown as given, with no formatting, unlike the fans list.
            helper!!.setText(R.id.name, item.user.nickName)
                    .setText(R.id.content, item.content)
                    .setText(com.baoyz.widget.R.id.time, item.create_time)


            // score "10" shows 5 stars, "20" shows 3, anything else 1
            AdapterUtli.setLivit(mContext, when (item.score) {
                "10" -> 5
                "20" -> 3
                "30" -> 1
                else -> 1
            }, helper.getView(com.callemex.dxt.R.id.level))
        }
    }
}
