/*
 * Observes the new-customer coupon request. onNext reads the body as text and passes it to
 * CommonTools.parsingReturnData, and both completion and error close the fragment's progress
 * dialog.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

//新人优惠券
class CustomerNewCouponObserver(fragment: ShopGoodsNewFragment) : Observer<ResponseBody>
{
    val fragment = fragment

    override fun onCompleted()
    {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable?)
    {
        e!!.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(t: ResponseBody?)
    {
        // The text is kept and handed to the listener as well, because a ResponseBody can be read
        // only once.
        val returnData = t!!.string()
        CommonTools.parsingReturnData(returnData, CustomerNewCouponParsingListener(this, returnData))
    }
}
