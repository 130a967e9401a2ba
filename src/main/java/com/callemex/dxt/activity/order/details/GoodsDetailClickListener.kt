/*
 * Click handler that opens the web goods-detail screen for a row, passing the row's shopSpuNo as
 * the "spuNo" extra.
 */
package com.callemex.dxt.activity.order.details

import android.content.Intent
import android.view.View

import com.callemex.dxt.MyApp
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.bean.GoodsOrderBean

internal class GoodsDetailClickListener(private val adapter: PeiSongOrderDetailActivity.GoodsAdapter,
                                        private val item: GoodsOrderBean.ResultBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // A true result from fastClick drops the click before any intent is built.
        if (adapter.activity.fastClick()) {
            return
        }

        // The application context builds the intent, while the activity starts it through
        // goToActivity; the !! throws if that context is null.
        val context = MyApp.getContext()!!
        val intent = Intent(context, GoodsDetialWebActivity::class.java)
        intent.putExtra("spuNo", item.shopSpuNo)
        adapter.activity.goToActivity(intent, false)
    }
}
