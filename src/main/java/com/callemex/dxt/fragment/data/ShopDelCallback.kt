/*
 * Reports a store delete reply by toasting its message and, only on code 200, removing the
 * captured row from the fragment's store adapter.
 */
package com.callemex.dxt.fragment.data

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean

class ShopDelCallback(private val listener: ShopDelListener,private val position:Int): BaseView<CBean> {
    override fun result(bean: CBean) {
        ToastUtils.toast(bean.msg)
        if (bean.code == 200) {
            listener.fragment.storeAdapter!!.remove(position)
        }
    }

    override fun error() {
    }
}
