package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.CBean

internal class SorderShieldCallback(private val listener: SorderDryingClickListener) : BaseView<CBean> {

    /**
     * Removes the listener's item, wherever it stands in the list now.
     */
    override fun result(bean: CBean) {
        if (bean?.code == 200){
            listener.adapter?.remove(listener.item)
            listener.adapter?.notifyDataSetChanged()
        }
    }

    override fun error() {

    }

}
