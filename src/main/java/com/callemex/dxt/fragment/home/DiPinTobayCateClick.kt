/*
 * Opens CateGoodsActivity titled 新品首发 with the /dqlpapi/goods/lists_rand path; throws if the
 * fragment's context is null.
 */
package com.callemex.dxt.fragment.home

import android.view.View
import com.callemex.dxt.activity.CateGoodsActivity

class DiPinTobayCateClick(val adapter:DiPinTobayAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        CateGoodsActivity.openMain(adapter.fragment.context!!, "新品首发", "/dqlpapi/goods/lists_rand")
    }

}
