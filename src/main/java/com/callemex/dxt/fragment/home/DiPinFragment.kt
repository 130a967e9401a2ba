package com.callemex.dxt.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.util.ListPaging
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The local-goods home page. Its rows (DiPinMenu2Adapter, DiPinMenu3Adapter, DiPinPushAdapter,
 * DiPinSharingAdapter, DiPinTobayAdapter) and the banner callback keep their state here: the
 * banner, the two goods lists, the category pager with its page dots, and the page shown.
 */
class DiPinFragment : Fragment() {

    var banner: ConvenientBanner<String>? = null
    var adapter1: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var adapter2: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null

    /** The categories shown in the pager. */
    var result: CateBean? = null
    var menuVp: ViewPager? = null
    var ll: LinearLayout? = null
    /** The page dots under the category pager, one a page. */
    var lIv1: MutableList<View> = ArrayList()
    var indexG = 0
    var indexM = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context)
    }

    /** The pages of the category pager: ten categories a page, in a grid of five columns. */
    fun getDataG(result: CateBean?): List<View> {
        val categories = result?.data ?: emptyList<CateBean.DataBean>()
        val pages = ArrayList<View>()
        val count = (categories.size + 9) / 10
        for (page in 1..count) {
            val grid = GridLayout(context)
            grid.columnCount = 5
            for (category in ListPaging.datepaging(categories, page, 10)) {
                val cell = TextView(context)
                cell.text = category.name
                cell.gravity = Gravity.CENTER
                cell.setTextColor(Color.parseColor("#333333"))
                val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
                params.width = 0
                grid.addView(cell, params)
            }
            pages.add(grid)
        }
        return pages
    }
}
