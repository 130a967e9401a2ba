package com.callemex.dxt.fragment.home

import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The "today" row of the local-goods home page (vl_today): four pictures leading to new goods,
 * the time-limited sale, new stores and group buying.
 */
class DiPinTobayAdapter(
    val fragment: DiPinFragment,
    context: Context,
    helper: LayoutHelper,
    layoutRes: Int,
    count: Int,
    viewType: Int
) : BaseDelegateAdapter<BaseBean>(context, helper, layoutRes, count, viewType) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.setOnClickListener(R.id.img1, DiPinTobayCateClick(this))
            .setOnClickListener(R.id.img2, DiPinTobayLimitClick(this))
            .setOnClickListener(R.id.img3, DiPinTobayNearClick(this))
            .setOnClickListener(R.id.img4, DiPinTobaySharingClick(this))
    }
}
