/*
 * Page-holder factory for the banner; each createHolder call returns a new ImageHolderStr.
 */
package com.callemex.dxt.fragment.goods

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.callemex.dxt.adapter.ImageHolderStr

class BannerHolderCreator internal constructor() : CBViewHolderCreator<ImageHolderStr> {
    override fun createHolder(): ImageHolderStr {
        return ImageHolderStr()
    }
}
