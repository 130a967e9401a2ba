/*
 * Refills the activity's goods list from a successful reply and tells the goods RecyclerView to
 * redraw its rows.
 */
package com.callemex.dxt.activity.order.details

import android.support.v7.widget.RecyclerView

import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

internal class GetGoodsDataParsingListener(val observer: GetGoodsDataObserver,
                                           private val str: String
) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = JsonUtils.parse(str, GoodsOrderBean::class.java)
        observer.activity.apply {
            // The list is cleared and refilled in place, so an empty result shows no rows and
            // repeated loads never duplicate rows.
            mDataList.clear()
            mDataList.addAll(bean.result)

            val recyclerView: RecyclerView
            recyclerView = findViewById(R.id.recycler_view_goods)

            // The !! throws if no adapter has been set on the view yet.
            recyclerView.adapter!!.notifyDataSetChanged()
        }
    }
}
