/*
 * Replaces the fragment's mYuShouDataList with the goods parsed from a response and notifies the
 * rlYuShou adapter, without toggling any section's visibility. The progress dialog is dismissed on
 * completion or error.
 */
package com.callemex.dxt.fragment

import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView
import okhttp3.ResponseBody
import rx.Observer

class YuShouObserver(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val bean = Gson().fromJson(str, HomeNewGoodsFirstBean::class.java)
                // Clearing and then adding swaps in the new result, so an empty result leaves the
                // list empty.
                fragment.mYuShouDataList.clear()
                fragment.mYuShouDataList.addAll(bean.result!!)
                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlYuShou).adapter!!
                    .notifyDataSetChanged()

            }

        })
    }
}
