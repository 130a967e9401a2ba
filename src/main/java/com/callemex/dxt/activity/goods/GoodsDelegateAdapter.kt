package com.callemex.dxt.activity.goods

import android.content.Context
import android.text.Html
import com.alibaba.android.vlayout.LayoutHelper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The group-buy row of the group detail page (sharing_det): how many places are left, and the
 * button that opens the buy sheet (GoodsPopupClickListener).
 */
class GoodsDelegateAdapter(
    val activity: SharingGoActivity,
    context: Context,
    helper: LayoutHelper,
    layoutRes: Int,
    count: Int,
    viewType: Int
) : BaseDelegateAdapter<BaseBean>(context, helper, layoutRes, count, viewType) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setText(R.id.person, Html.fromHtml(
            "还差<font color=\"#FB5E45\">${activity.activeDet.detail?.actual_people ?: ""}</font>个名额"))
        holder.setOnClickListener(R.id.btn, GoodsPopupClickListener(this, holder))
    }
}
