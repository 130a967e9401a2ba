/*
 * Runs once the MiaoSha response parses successfully. It replaces the contents of the fragment's
 * mMiaoShaDataList with the parsed result, then notifies the adapter already attached to
 * rlMiaoSha.
 */
package com.callemex.dxt.fragment

import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.bean.MiaoShaListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView

class MiaoShaParsingListener internal constructor(private val outer: MiaoShaObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        val bean = Gson().fromJson(str, MiaoShaListM::class.java)
        outer.fragment.mMiaoShaDataList.clear()
        outer.fragment.mMiaoShaDataList.addAll(bean.result!!)
        outer.fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlMiaoSha).adapter!!.notifyDataSetChanged()
    }
}
