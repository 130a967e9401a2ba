/*
 * Hosts the single pull-down menu row. Binding hands its ViewPager and LinearLayout to the
 * fragment, fills the pager from fragment.getDataG(fragment.result) and restores the page saved in
 * indexG. DiPinMenu3PageListener writes indexG back on each page change, so a rebind returns to
 * the last viewed page.
 */
package com.callemex.dxt.fragment.home

import android.content.Context
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.R
import com.callemex.dxt.adapter.ViewPagerAdapter
import com.callemex.dxt.bean.CateBean

/**
 * 中部下拉menu
 */

class DiPinMenu3Adapter(val fragment: DiPinFragment,context: Context?, helper: LayoutHelper?, viewTypeItem: Int, layoutRes: Int, count: Int):
        BaseDelegateAdapter<CateBean>(context, helper, viewTypeItem, layoutRes, count) {
    override fun getItemCount(): Int {
        return 1
    }

    private val pageListener by lazy { DiPinMenu3PageListener(this) }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        fragment.menuVp = holder.getView<ViewPager>(R.id.menuVp)
        fragment.ll = holder.getView<LinearLayout>(R.id.ll)

        fragment.menuVp!!.adapter = ViewPagerAdapter(fragment.getDataG(fragment.result))
        fragment.menuVp!!.currentItem = fragment.indexG
        // Removing before adding keeps exactly one listener on the pager across rebinds, because
        // the lazy instance is the same object every time.
        fragment.menuVp!!.removeOnPageChangeListener(pageListener)
        fragment.menuVp!!.addOnPageChangeListener(pageListener)
    }

    override fun convert(helper: BaseViewHolder?, item: CateBean?, position: Int) {}
}
