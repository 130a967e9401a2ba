package com.callemex.dxt.fragment.store

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.R

/**
 * The store detail row of the store home page: name, address and the customer phone, which a tap
 * dials through the fragment's call().
 */
open class DexAdapter(val fragment: StoreHomeFragment, context: Context, helper: LayoutHelper, layoutRes: Int, count: Int, viewType: Int) :
        BaseDelegateAdapter<BaseBean>(context, helper, layoutRes, count, viewType) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val storeDet = fragment.storeDet ?: return
        holder.setText(R.id.store_name, storeDet.store_name)
                .setText(R.id.store_address, storeDet.address)
                .setText(R.id.store_phone, storeDet.customer_number)
        holder.getView<View>(R.id.store_phone).setOnClickListener { fragment.call() }
    }
}
