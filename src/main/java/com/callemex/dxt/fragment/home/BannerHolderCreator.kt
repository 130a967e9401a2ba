/*
 * Supplies ConvenientBanner with a fresh ImageHolderStr for each page of thumbnail strings.
 */
package com.callemex.dxt.fragment.home

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.callemex.dxt.adapter.ImageHolderStr

object BannerHolderCreator : CBViewHolderCreator<Any> {
    override fun createHolder(): ImageHolderStr = ImageHolderStr()
}
