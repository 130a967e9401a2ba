/*
 * Receives the home banner response and, once CommonTools.parsingReturnData reports success,
 * rebuilds the fragment's banner list and its parallel image-URL list from the parsed HomeBannerM,
 * then calls initBanner. Errors are only printed.
 */
package com.callemex.dxt.fragment

import com.google.gson.Gson
import com.callemex.dxt.bean.HomeBannerM
import com.callemex.dxt.util.CommonTools

import okhttp3.ResponseBody

import rx.Observer

class BannerObserver internal constructor(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onNext(data: ResponseBody) {
        // The body is read into str once, because the success callback parses that same string
        // again.
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                fragment.homeBannerList.clear()
                fragment.images.clear()
                val bean = Gson().fromJson(str, HomeBannerM::class.java)
                fragment.homeBannerList.addAll(bean.result)
                for (i in 0 until fragment.homeBannerList.size) {
                    fragment.images.add(fragment.homeBannerList[i].imageUrl)
                }
                fragment.initBanner()
            }
        })
    }

}
