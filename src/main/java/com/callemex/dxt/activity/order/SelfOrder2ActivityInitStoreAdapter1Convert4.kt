/*
 * Click handler for a store row's pickup-store field that opens AddressStoreActivity for that
 * store's enterprise.
 */
package com.callemex.dxt.activity.order

import android.content.Intent
import android.view.View
import com.callemex.dxt.activity.store.AddressStoreActivity
import com.callemex.dxt.bean.Cart2Bean

class SelfOrder2ActivityInitStoreAdapter1Convert4 internal constructor(private val outer: SelfOrder2ActivityInitStoreAdapter1, private val position: Int, private val item: Cart2Bean.DataBeanX.OrderListBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // The row position is stored first, so the store picked for request 66 can be applied to
        // this row when the result arrives.
        outer.activity.setStore_option(position)
        val addressIntent = Intent(outer.mContext, AddressStoreActivity::class.java)
        addressIntent.putExtra("AddressStoreActivity", item.store.enterprise_id)
        outer.activity.startActivityForResult(addressIntent, 66)
    }
}
