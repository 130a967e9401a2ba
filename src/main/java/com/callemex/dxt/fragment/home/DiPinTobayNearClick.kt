/*
 * Opens CateGoodsActivity titled 新店开张 with the HttpApi.NEARSTORELIST path; throws if the
 * fragment's context is null.
 */
package com.callemex.dxt.fragment.home

import android.view.View
import com.callemex.dxt.activity.CateGoodsActivity
import com.callemex.dxt.http.HttpApi

class DiPinTobayNearClick(val adapter:DiPinTobayAdapter):View.OnClickListener {
    override fun onClick(v: View?) {
        CateGoodsActivity.openMain(adapter.fragment.context!!, "新店开张", HttpApi.NEARSTORELIST)
    }

}
