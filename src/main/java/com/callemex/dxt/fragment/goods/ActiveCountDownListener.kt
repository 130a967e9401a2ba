/*
 * Relays each CountDown tick to a row's s_time text, formatting the value as seconds through
 * GoodsFragment.reDate. onFinish does nothing, so the last shown text stays.
 */
package com.callemex.dxt.fragment.goods

import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.CountDown
import com.callemex.dxt.R

class ActiveCountDownListener(
    private val adapter: ActiveAdapter,
    private val helper: BaseViewHolder?
) : CountDown.CountDownCallback {

    override fun ongoingCallback(time: Long) {
        adapter.fragment.reDate(time)
        helper!!.setText(R.id.s_time, "剩余" + adapter.fragment.reDate(time))
    }

    override fun onFinish() {

    }

}
