/*
 * Fills the fragment's mDataList from a response and refreshes the llJiuKuaiJiu section. The body
 * is read into a string, and the shared parser calls back on success. Gson then maps that same
 * string to a goods bean, whose result replaces the list before the rlnine adapter is notified.
 * The progress dialog is dismissed when the stream completes or fails.
 */
package com.callemex.dxt.fragment

import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView
import okhttp3.ResponseBody
import rx.Observer

class NineObserver(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str,object :CommonTools.Companion.OnParsingReturnListener{
            override fun onParsingSuccess() {
                val bean = Gson().fromJson(str, HomeNewGoodsFirstBean::class.java)
                // Clearing first replaces the old goods, so a repeated load does not append to
                // them.
                fragment.mDataList.clear()
                fragment.mDataList.addAll(bean.result!!)

                // The section is only shown when it has goods
                if (fragment.mDataList.size>0){
                    fragment.view!!.findViewById<LinearLayout>(R.id.llJiuKuaiJiu).visibility=View.VISIBLE
                }else{
                    fragment.view!!.findViewById<LinearLayout>(R.id.llJiuKuaiJiu).visibility=View.GONE
                }

                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlnine).adapter!!.notifyDataSetChanged()

            }

        })
    }
}
