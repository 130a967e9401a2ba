/*
 * Fills the fragment's banner from a category response. Each entry's thumb becomes one page, in
 * data order. A BannerItemClick holding the same bean maps page taps back to their entries.
 */
package com.callemex.dxt.fragment.home

import com.bigkoo.convenientbanner.ConvenientBanner
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean

class BannerResultCallback(val fragment: DiPinFragment):BaseView<CateBean> {
    override fun error() {
    }

    override fun result(bean: CateBean) {
        // A non-200 code, or a fragment with no banner view, leaves the banner untouched, and
        // error() does nothing either.
        if (bean.code == 200 && fragment.banner!=null){
            val list = ArrayList<String>()
            for ( item in bean.data){
                list.add(item.thumb)
            }
            fragment.banner!!.setPages(BannerHolderCreator,list).setPageIndicator(intArrayOf(R.drawable.banner_no,R.drawable.banner_ok))
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

            fragment.banner!!.setOnItemClickListener(BannerItemClick(this,bean))
        }
    }
}
