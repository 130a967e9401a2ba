package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.CBean

internal class SorderShieldCallback(private val listener: SorderDryingClickListener) : BaseView<CBean> {

    /**
     * Removes the row at the position captured when the listener was created.
     */
    override fun result(bean: CBean) {
        if (bean?.code == 200){
            listener.adapter?.remove(listener.position)
            listener.adapter?.notifyDataSetChanged()
        }
    }

    override fun error() {

    }

}
