/*
 * Click handler for one address row. Tapping any row except position 0 asks the presenter to make
 * that address the default, and AddressRefreshCallback reloads the list afterwards.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.base.AreaListBean

class AddressItemClickListener(                    //点击地址item逻辑
        val adapter: AreaListAdapter, val position: Int, val item: AreaListBean.DataBean.ListBean?)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (position != 0)
            adapter.cPresenter!!.getDefAddress(adapter.option, item!!.address_id, AddressRefreshCallback(this))//修改地址后刷新
    }
}
