/*
 * After a successful parse, turns the goods list response into FenLeiGoodsListM and writes its
 * results into the fragment's mDataListRight2. It then redraws the recyclerViewRight adapter that
 * shows that list.
 */
package com.callemex.dxt.fragment.shop

import android.support.v7.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.bean.FenLeiGoodsListM
import com.callemex.dxt.util.CommonTools

//商品列表
class ShopGoodsListParsingListener(private val observer: ShopGoodsListObserver, private val str: String) : CommonTools.Companion.OnParsingReturnListener
{
    override fun onParsingSuccess()
    {
        val mDataListGoodsList = Gson().fromJson<FenLeiGoodsListM>(str, FenLeiGoodsListM::class.java)

        // A refresh replaces the existing rows. Any other type appends to them, so later pages
        // build up after the rows already shown.
        if (observer.type == Constans.refresh)
        {
            observer.fragment.mDataListRight2.clear()
        }
        LogUtils.d("Http", "这里走了")
        observer.fragment.mDataListRight2.addAll(mDataListGoodsList.result!!)

        observer.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewRight)!!.adapter!!.notifyDataSetChanged()

    }

}
