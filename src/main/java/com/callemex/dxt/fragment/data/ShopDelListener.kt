/*
 * Sends the item's id through the presenter's two-argument addLove, and ShopDelCallback removes
 * the row at position on success.
 */
package com.callemex.dxt.fragment.data

import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.LoveBean

class ShopDelListener(val fragment: CouponFragment) : AdapterUtli.DelDateListener {
    override fun delLove(item: LoveBean.DataBeanXX.ListBean.DataBeanX, position: Int) {
        fragment.cPresenter!!.addLove(item.id, ShopDelCallback(this, position))

    }
}
