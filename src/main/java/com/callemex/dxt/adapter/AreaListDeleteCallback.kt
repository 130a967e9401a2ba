package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean

/**
 * The answer to deleting an address: the server's message is shown, and after a delete the list
 * is reloaded.
 */
class AreaListDeleteCallback(private val adapter: AreaListAdapter) : BaseView<CBean> {
    override fun result(bean: CBean) {
        ToastUtils.toast(bean.msg)
        if (bean.code == 200) {
            adapter.listener.shuaxin()
        }
    }

    override fun error() {
    }
}
