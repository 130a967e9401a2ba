/*
 * Handles the home top-section response. Items of type 2 go into the fragment's homeTopBgList,
 * which is shown in a three-column grid. Glide loads the image of every other item and cuts it
 * into the two top backgrounds. The grid is hidden when no type 2 item arrives, and none of this
 * runs unless CommonTools.parsingReturnData reports success.
 */
package com.callemex.dxt.fragment

import android.graphics.Bitmap
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.bean.HomeTopBgM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView

import okhttp3.ResponseBody

import rx.Observer

class DiamondboothObserver internal constructor(private val fragment: ShouYeFragment) : Observer<ResponseBody> {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onNext(data: ResponseBody) {
        val str = data.string()
        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val bean = Gson().fromJson(str, HomeTopBgM::class.java)
                val result = bean.result
                // The list is cleared before the loop so that a refresh replaces the entries
                // instead of appending to them.
                fragment.homeTopBgList.clear()
                for (mbean in result!!) {
                    if (mbean.type == 2) {
                        fragment.homeTopBgList.add(mbean)
                    } else {
                        // Each item that is not type 2 starts its own asynchronous load, so when
                        // there are several such items, the last load to finish sets both
                        // backgrounds.
                        Glide.with(fragment.context!!)
                            .asBitmap()
                            .load(mbean.img)
                            .into(object : SimpleTarget<Bitmap>() {

                                override fun onResourceReady(resource: Bitmap,
                                                             transition: Transition<in Bitmap>?) {
                                    // Rows 0 to 299 of the loaded image go to llTop and rows 300
                                    // to 499 go to ivTop; a 750 px wide image gives a 750x300
                                    // bitmap and a 750x200 bitmap.
                                    val bitmap1 = ImageUtils.clip(resource, 0, 0, resource.width, 300)
                                    fragment.view!!.findViewById<LinearLayout>(R.id.llTop).background = ImageUtils.bitmap2Drawable(bitmap1)
                                    val bitmap2 = ImageUtils.clip(resource, 0, 300, resource.width, 200)
                                    fragment.view!!.findViewById<LinearLayout>(R.id.ivTop).background = ImageUtils.bitmap2Drawable(bitmap2)
                                }
                            })
                    }
                }
                // The grid adapter and layout are set before any image load finishes; five type 2
                // items, for example, fill two rows of three.
                if (fragment.homeTopBgList.size>0) {
                    fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlXiaoGongNeng).visibility = View.VISIBLE
                    fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlXiaoGongNeng).adapter = fragment.XiaoGongNengAdapter(fragment.homeTopBgList)
                    fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlXiaoGongNeng).layoutManager = GridLayoutManager(fragment.context, 3)
                } else {
                    fragment.view!!.findViewById<NoScrollRecyclerView>(R.id.rlXiaoGongNeng).visibility = View.GONE
                }

            }
        })
    }

}
