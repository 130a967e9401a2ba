/*
 * On a comment response with code 200, rebuilds the activity's mDataList as four labelled totals
 * and redraws the adapter; other codes and errors change nothing.
 */
package com.callemex.dxt.activity.order

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.GoodsCommentBean

class RefundCommentCallbackTwo(private val activity: RefundActivity) : BaseView<GoodsCommentBean> {

    override fun result(bean: GoodsCommentBean) {

        if (bean.code == 200) {
            activity.mDataList.clear()
            activity.mDataList.add("全部（" + bean.data.total.all + "）")
            activity.mDataList.add("好评（" + bean.data.total.praise + "）")
            activity.mDataList.add("中评（" + bean.data.total.review + "）")
            activity.mDataList.add("差评（" + bean.data.total.negative + "）")
            // The adapter must be set before a response arrives, or this throws.
            activity.adapter!!.notifyDataSetChanged()
        }
    }

    override fun error() {}
}
