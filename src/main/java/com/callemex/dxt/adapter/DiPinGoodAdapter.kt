/*
 * Binds GoodsListBean rows, but convert sets nothing, so each row shows its inflated layout
 * unchanged.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.bean.GoodsListBean

class DiPinGoodAdapter internal constructor(layoutId: Int) : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean?, position: Int) {
    }
}
