/*
 * Forwards an adapter delete request to the fragment's presenter, passing a GoodsDelCallback9 that
 * carries the row position so that row is removed on success.
 */
package com.callemex.dxt.fragment.data

import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.http.HttpApi

class GoodsDelListener9(val fragment: CouponFragment) : AdapterUtli.DelDateListener {
    override fun delLove(item: LoveBean.DataBeanXX.ListBean.DataBeanX, position: Int) {
        var collect = HttpApi.COLLECT
        // A shop value of 12 switches the request to the sharing collect endpoint.
        if (fragment.shop==12){
            collect = HttpApi.SHARING_COLLECT
        }
        fragment.cPresenter!!.addLove(collect, item.goods.goods_id, "1", GoodsDelCallback9(this, position))
    }
}
