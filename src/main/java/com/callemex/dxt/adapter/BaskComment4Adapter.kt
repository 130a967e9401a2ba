/*
 * Binds one top-level comment row in a vlayout list: avatar, nickname, content, elapsed time, a
 * delete button and a nested list of replies. The delete button is shown only when the comment's
 * user_id matches MainToken.getUserId(), and it asks CPresenter to delete the comment before the
 * row is dropped. Replies go to a separate adapter from AdapterUtli2 inside a RecyclerView that
 * cannot scroll. Tapping the row container passes the item and that view to the listener.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class BaskComment4Adapter(private val listener: AdapterUtli2.BaskListener2, layoutResId: Int) : BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, position: Int) {
        AdapterUtli.setImgB(helper.getView<View>(R.id.face) as SimpleDraweeView, item.user.avatarUrl)
        val del = helper.getView<View>(com.callemex.dxt.R.id.del)
        // The else branch must hide the button, because a recycled holder may still show it from
        // another user's comment.
        if (item.user_id == MainToken.getUserId()) {
            del.visibility = View.VISIBLE
            del.setOnClickListener {
                CPresenter(mContext).getBaskCommDel(item.drying_list_id, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        // delete(item) runs only when the response code is 200; any other code, or
                        // error(), leaves the row in place.
                        if (bean.code == 200) {
                            delete(item)
                        }
                    }

                    override fun error() {

                    }
                })
            }
        }else {
            del.visibility = View.GONE
        }

        val rv = helper.getView<RecyclerView>(R.id.rv)
        // With no replies the nested list is hidden, and its layout manager and adapter are left
        // unset.
        if (item.children.size == 0) {
            rv.visibility = View.GONE
        } else {
            rv.visibility = View.VISIBLE
            // Scrolling is turned off in both directions, so the nested list does not scroll
            // inside the outer list.
            rv.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            rv.adapter = AdapterUtli2.getBaskCommentChild2(item.children)
        }

        val content = helper.getTextView(R.id.content)
        // seconds elapsed since the comment was created
        val dd = (System.currentTimeMillis() / 1000) - DateUtils.dataOne2(item.create_time)!!
        // Each bind sets the line limit to unlimited, so a long comment is shown in full.
        content.maxLines = Integer.MAX_VALUE
        helper
                .setText(R.id.name, item.user.nickName)
                .setText(R.id.content, item.content)
                .setText(com.baoyz.widget.R.id.time, AdapterUtli2.baskDate(dd))
                .setOnClickListener(R.id.all) {
                    listener.itemOnClick(item, helper.getView(R.id.all))
                }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
