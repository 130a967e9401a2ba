package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.http.HttpApi

/**
 * "Delete" on an address row: deletes the address on the server; AddressDeleteCallback then
 * updates the list.
 */
class AddressDeleteClickListener(
    val adapter: AreaListAdapter,
    val position: Int,
    val item: AreaListBean.DataBean.ListBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.cPresenter!!.getDelAddress(HttpApi.ADDRESS_DELETE, item.address_id, AddressDeleteCallback(this))
    }
}
