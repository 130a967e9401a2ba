/*
 * When the set-default request returns, it tells the address list's listener to reload whatever
 * the reply; error does nothing.
 */
package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.CBean

class AddressRefreshCallback(private val clickListener: AddressItemClickListener) : BaseView<CBean>{
    override fun result(bean: CBean) {
        Logger.e("sssssss","aaaaaaaaa")
        clickListener.adapter.listener.shuaxin()
    }

    override fun error() {
    }
}
