/*
 * Receives the home navigation response and, when CommonTools.parsingReturnData reports success,
 * parses it as HomeNavigateM and hands the result list to the fragment's initHomeNavigate;
 * failures are only printed.
 */
package com.callemex.dxt.fragment

import com.google.gson.Gson
import com.callemex.dxt.bean.HomeNavigateM
import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class NavigateObserver internal constructor(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onNext(data: ResponseBody) {
        // str is kept because the body can be read only once and the callback parses it again.
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val bean = Gson().fromJson(str, HomeNavigateM::class.java)
                val result = bean.result
                fragment.initHomeNavigate(result!!)
            }
        })
    }

}
