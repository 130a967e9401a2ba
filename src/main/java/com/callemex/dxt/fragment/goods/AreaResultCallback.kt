/*
 * Handles the area list response. On code 200 it shows the first area in express_address and
 * replaces the fragment's addressPopup with one that holds the received list.
 */
package com.callemex.dxt.fragment.goods

import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.popup.AddressPopupwindow

class AreaResultCallback (val fragment: GoodsFragment) : BaseView<AreaListBean> {

    override fun result(bean: AreaListBean) {
        if (bean.code == 200) {

            if (bean.data.list.size > 0) {
                fragment.view!!.findViewById<TextView>(R.id.express_address).text =
                    bean.data.list[0].toString()
            }
            fragment.addressPopup = AddressPopupwindow(
                fragment.activity!!,
                bean.data.list,
                AddressClickListener(this)
            )
        }
    }

    /**
     * On error, as on a non-200 code, addressPopup stays the empty-list popup built in
     * GoodsFragment.onViewCreated.
     */
    override fun error() {

    }

}
