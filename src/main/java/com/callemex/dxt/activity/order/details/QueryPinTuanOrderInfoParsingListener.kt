/*
 * Parses a successful group-order reply as PinTuanOrderInfoM and hands its result to updataGroupUI
 * on the detail activity.
 */
package com.callemex.dxt.activity.order.details

import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

internal class QueryPinTuanOrderInfoParsingListener(val observer: QueryPinTuanOrderInfoObserver,
                                                    private val str: String
) :
        CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = JsonUtils.parse(str, PinTuanOrderInfoM::class.java)
        // result!! throws if the reply has no result object, so updataGroupUI never receives null.
        observer.activity.updataGroupUI(bean.result!!)
    }
}
