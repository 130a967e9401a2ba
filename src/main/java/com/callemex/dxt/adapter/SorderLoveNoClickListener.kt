/*
 * Click handler that sends the item's drying_list_id as drying_id to love_no; SorderLoveNoCallback
 * removes the item when the code is 200.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.bean.BaskBean

internal class SorderLoveNoClickListener(val adapter: SorderAdapter, val item: BaskBean.DataBeanXX.ListBean.DataBeanX?, val position : Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val map = HashMap<String, String>()
        map["drying_id"] = item?.drying_list_id!!
        adapter.cPresenter!!.love_no(map,SorderLoveNoCallback(this))
    }
}
