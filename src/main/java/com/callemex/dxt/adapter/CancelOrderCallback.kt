package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean

/**
 * The answer to cancelling an order: the server's message is shown. Subclasses may do more.
 */
open class CancelOrderCallback : BaseView<CBean> {
    override fun result(bean: CBean) {
        ToastUtils.toast(bean.msg)
    }

    override fun error() {
    }
}
