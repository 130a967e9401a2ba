/*
 * Tracks the menu pager's page: on each selection it stores the position in the fragment's indexM
 * and indexG and swaps the dot images in lIv1 so that the selected one shows shop_spot_on.
 */
package com.callemex.dxt.fragment.home

import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.callemex.dxt.R

/**
 * 点击底部 切换下标
 */

class DiPinMenu3PageListener(val adapter: DiPinMenu3Adapter):ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        adapter.fragment.indexM = position
        adapter.fragment.indexG = position
        if(adapter.fragment.lIv1.size >= position-1){
            // Every dot is reset first, so the previously selected dot never stays lit.
            for (i in 0 until adapter.fragment.lIv1.size){
                (adapter.fragment.lIv1[i] as ImageView).setImageResource(R.mipmap.shop_spot_off)
            }
            (adapter.fragment.lIv1[position] as ImageView).setImageResource(R.mipmap.shop_spot_on)
        }
    }
}
