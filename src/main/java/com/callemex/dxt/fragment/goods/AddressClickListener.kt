/*
 * Writes the area picked in the address popup into the express_address text of the fragment,
 * reached through the AreaResultCallback that built the popup.
 */
package com.callemex.dxt.fragment.goods

import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.popup.AddressPopupwindow

class AddressClickListener(private val owner: AreaResultCallback) : AddressPopupwindow.AddressListener {
    override fun OnClick(data: AreaListBean.DataBean.ListBean) {
        owner.fragment.view!!.findViewById<TextView>(R.id.express_address).text =
            data.toString()
    }

}
