package com.callemex.dxt.activity.order.details

import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

/**
 * Parses a group-buy order reply that the server accepted; subclasses act on [result].
 */
open class PinTuanParsingListener(private val str: String) : CommonTools.Companion.OnParsingReturnListener {
    var result: PinTuanOrderInfoM? = null

    override fun onParsingSuccess() {
        result = JsonUtils.parse(str, PinTuanOrderInfoM::class.java)
    }
}
