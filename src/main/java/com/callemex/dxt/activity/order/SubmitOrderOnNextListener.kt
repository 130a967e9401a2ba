/*
 * After a successful submit, parses the saved response into a CommitOrderReultBean and opens
 * PayConfirmActivity with its result and the activity's orderType.
 */
package com.callemex.dxt.activity.order

import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.bean.CommitOrderReultBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

class SubmitOrderOnNextListener(private val observer: SubmitOrderObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {

    override fun onParsingSuccess() {
        val bean = JsonUtils.parse(str, CommitOrderReultBean::class.java!!)
        PayConfirmActivity.openMain(observer.activity, bean.getResult(), observer.activity.orderType)
        // Finishing after the launch takes the order form off the back stack, so Back does not
        // return to it.
        observer.activity.finish()
    }
}
