/*
 * Observes a goods list request. onNext passes the body text to ShopGoodsListParsingListener, and
 * completion or error closes the progress dialog.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.Constans
import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

//商品列表
class ShopGoodsListObserver(fragment: ShopGoodsNewFragment, type: Int) : Observer<ResponseBody>
{
    val fragment = fragment
    val type = type

    override fun onCompleted()
    {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable?)
    {
        e!!.printStackTrace()
        // On error, pageNo drops by one for requests that are not a refresh. For example, a failed
        // request made with pageNo 3 leaves it at 2.
        if (type != Constans.refresh) {
            fragment.pageNo--
        }
        fragment.cancelProgressDialog()
    }

    override fun onNext(t: ResponseBody?)
    {
        val str = t!!.string()
        CommonTools.parsingReturnData(str, ShopGoodsListParsingListener(this, str))
    }

}
