/*
 * Loads goods into the fragment's mPinTuanDataList and refreshes the llPinTuan section. The
 * response body is read once into a string. When the shared parser reports success, Gson maps that
 * same string to a goods bean, and its result replaces the list. The section's visibility then
 * follows the list size, and the rlPinTuan adapter is notified. The progress dialog is dismissed
 * on completion or error.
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

class PinTuanObserver(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(data: ResponseBody) {
        // The string() call consumes the body, so the text is kept in str for the later Gson step.
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val bean = Gson().fromJson(str, HomeNewGoodsFirstBean::class.java)
                fragment.mPinTuanDataList.clear()
                fragment.mPinTuanDataList.addAll(bean.result!!)
                // The section is only shown when it has goods
                if (fragment.mPinTuanDataList.size > 0) {
                    fragment.view!!.findViewById<LinearLayout>(R.id.llPinTuan).visibility =
                        View.VISIBLE
                } else {
                    fragment.view!!.findViewById<LinearLayout>(R.id.llPinTuan).visibility =
                        View.GONE
                }

                fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlPinTuan).adapter!!
                    .notifyDataSetChanged()

            }

        })
    }
}
