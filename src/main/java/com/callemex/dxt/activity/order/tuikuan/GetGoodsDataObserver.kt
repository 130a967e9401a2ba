/*
 * Loads the goods of a refund order into RefundGoodsAndMoneyDetailActivity. The JSON reply is
 * parsed into GoodsOrderBean, its results replace the activity's mDataList, the first result
 * becomes the activity's goodsBean, and the recycler view is told to redraw.
 */
package com.callemex.dxt.activity.order.tuikuan

import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.NoScrollRecyclerView
import okhttp3.ResponseBody
import rx.Observer

class GetGoodsDataObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<ResponseBody> {
    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        activity.cancelProgressDialog()
    }

    override fun onNext(responseBody: ResponseBody) {
        val string = responseBody.string()
        CommonTools.parsingReturnData(
            string,
            object : CommonTools.Companion.OnParsingReturnListener {
                override fun onParsingSuccess() {
                    val goodsOrderBean = JsonUtils.parse(string, GoodsOrderBean::class.java)
                    // Clearing before addAll makes a repeated response replace the list instead of
                    // appending duplicates.
                    activity.mDataList.clear()
                    activity.mDataList.addAll(goodsOrderBean.result)
                    // Assumes result holds at least one entry. The adapter!! below also requires
                    // an adapter already set on recyclerView.
                    val goodsBean = goodsOrderBean.result[0]
                    activity.goodsBean = goodsBean
                    activity.findViewById<NoScrollRecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                }
            })
    }

}
