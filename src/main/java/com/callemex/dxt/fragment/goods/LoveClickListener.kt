/*
 * Sends a collect request for the product to the fragment's current loveUrl. The status is "1"
 * when the heart is already selected and "0" otherwise, which is the state before the click;
 * LoveResultCallback later flips the icon.
 */
package com.callemex.dxt.fragment.goods

import android.view.View
import android.widget.ImageView

import com.callemex.dxt.R

class LoveClickListener(val fragment: GoodsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val loveV = fragment.view!!.findViewById<ImageView>(R.id.love_iv)
        val status = if (loveV.isSelected) {
            "1"
        } else {
            "0"
        }
        fragment.cPresenter!!.addLove(
            fragment.loveUrl,
            fragment.goodsDet!!.detail.goods_id!!,
            status,
            LoveResultCallback(this)
        )
    }
}
