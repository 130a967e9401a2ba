package com.callemex.dxt.fragment

import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import android.view.View
import com.callemex.dxt.bean.Cart2Bean

/**
 * The "+" of a cart goods row: adds one more of the goods (with its guarantees and cards) to the
 * cart. When the server accepts, the row shows the new count and the total is recounted; else
 * the row's own answer (its message) is shown.
 */
class AddClickListener(
    private val adapter: Car2GoodsAdapter,
    private val goodsNum: Int,
    private val item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean,
    private val fwStr: String,
    private val cardStr: String,
    private val beanView: BaseView<BaseBean>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = HashMap<String, String>()
        params["goods_id"] = item.goods_id
        params["store_id"] = item.store_id
        params["goods_sku_id"] = item.goods_sku_id
        params["goods_num"] = "1"
        if (fwStr != "a") params["guarantee_id"] = fwStr.replace("a_", "")
        if (cardStr != "a") params["card_id"] = cardStr.replace("a_", "")
        val newNum = item.total_num + 1
        adapter.fragment.cPresenter!!.addCart(params, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200) {
                    item.total_num = newNum
                    adapter.notifyDataSetChanged()
                    adapter.fragment.countMoney()
                } else {
                    beanView.result(bean)
                }
            }

            override fun error() {
                beanView.error()
            }
        })
    }
}
