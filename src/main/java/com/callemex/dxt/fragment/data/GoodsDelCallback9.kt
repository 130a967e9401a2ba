/*
 * Reports a goods delete reply by toasting its message and, only on code 200, removing the
 * captured row through GoodsDelListener9's fragment goods adapter.
 */
package com.callemex.dxt.fragment.data

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.Bean

class GoodsDelCallback9(private val listener: GoodsDelListener9,private val position:Int) : BaseView<Bean> {
    override fun result(bean: Bean) {
        ToastUtils.toast(bean.msg)
        if (bean.code == 200) {
            listener.fragment.goodsAdapter!!.remove(position)
        }
    }

    override fun error() {
    }
}
