package com.callemex.dxt.adapter

import android.view.View
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.CBean

/**
 * "Set as default" on an address row: the first row already is the default; another row is made
 * the default on the server and the list is reloaded, which brings it to the top.
 */
class AreaListDefaultListener(
    private val adapter: AreaListAdapter,
    private val position: Int,
    private val item: AreaListBean.DataBean.ListBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (position == 0) return
        adapter.cPresenter!!.getDefAddress(adapter.option, item.address_id, object : BaseView<CBean> {
            override fun result(bean: CBean) {
                adapter.listener.shuaxin()
            }

            override fun error() {
            }
        })
    }
}
