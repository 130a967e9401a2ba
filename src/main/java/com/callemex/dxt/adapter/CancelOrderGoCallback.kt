/*
 * Shows the server message for a cancel-order request and, when the code is 200, sets the owner's
 * item order_status to 20 and refreshes the owner's adapter.
 */
package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean

class CancelOrderGoCallback(private val owner:CancelOrderDialogHandler): BaseView<CBean> {

    override fun result(bean: CBean) {

        ToastUtils.toast(bean.msg)

        if (bean.code == 200){

            owner.item.order_status.value = 20

            owner.adapter.notifyDataSetChanged()

        }

    }

    override fun error() {

    }

}
