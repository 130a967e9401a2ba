/*
 * Stores each phone code edit in the bound goods card. When the text is exactly 15 characters
 * long, it looks the code up through the adapter's presenter for the current store. A 200 reply
 * with data writes the first productId into the goods code field of the same row. An empty list,
 * or any other code, shows a toast instead.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.SelfEditViewListener

class OrderGoodsPhoneCodeListener constructor(private val adapter: OrderGoodsAdapter,
                                              private val item: OrderDetBean.DataBean.OrderBean.GoodsBeanX,
                                              val helper: BaseViewHolder?
) : SelfEditViewListener() {
    override fun afterTextChang(str: String?) {
        item!!.goods_card2.phone_code = str!!
        // Only an exact length of 15 triggers the request, so deleting back down to 15 characters
        // sends it again.
        if (str.length == 15) {
            adapter.cPresenter!!.commitPhoneCode(str, MainToken.store_id!!, object : BaseView<CateBean> {
                override fun result(bean: CateBean) {
                    if (bean.code == 200) {
                        if (bean.data != null && bean.data.size > 0) {
                            helper!!.setText(R.id.et_goods_code, bean!!.data[0].productId)
                        } else {
                            ToastUtils.toast("未查询到信息")
                        }

                    } else {
                        ToastUtils.toast(bean.msg)
                    }
                }

                override fun error() {

                }

            })
        }
    }

}
