/*
 * Acts on the confirm button of MsgDialog for one group-buy order. The shared option value picks
 * the action: 0 confirms receipt and 1 cancels. When a response has code 200, the item's status is
 * updated and the list is redrawn. Errors and dismissal do nothing.
 */
package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.dialag.MsgDialog
import kotlin.jvm.internal.Ref

class SharingOrderDialogListener(val adapter: SharingOrderAdapter, private val option: Ref.IntRef, private val item: GoodsOrderList.DataBeanX.ListBean.DataBean?) : MsgDialog.OnClick {
    override fun go() {
        // Any option value other than 0 or 1 does nothing.
        when (option.element) {
            0 -> {
                //确认收货
                adapter.getcPresenter()!!.getSharingOrderReceipt(item!!.order_id, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            // On receipt the item is removed from the adapter's data before its
                            // status is set to 30, so the row leaves this list.
                            adapter.data.remove(item!!)
                            item.order_status.value = 30
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun error() {

                    }

                })
            }
            1 -> {
                //取消订单
                adapter.getcPresenter()!!.getSharingOrderCancel(item!!.order_id, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            // Cancel keeps the item in the list and only marks its status 20
                            // before redrawing.
                            item.order_status.value = 20
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun error() {

                    }
                })
            }
        }

    }

    override fun dismiss() {

    }

}
