/*
 * Parsing callback for the claim-all-coupons request. Success needs no further handling.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.util.CommonTools

class ReceiveAllCouponParsingListener : CommonTools.Companion.OnParsingReturnListener
{
    override fun onParsingSuccess()
    {
        //领取成功，不用处理
    }

}
