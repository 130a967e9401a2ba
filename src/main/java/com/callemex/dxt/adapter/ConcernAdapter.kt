/*
 * Lists GoodsListBean items in the given layout. convert sets no views, so each row shows only
 * what the layout itself defines.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.bean.GoodsListBean

class ConcernAdapter (layoutId: Int) : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean?, position: Int) {
    }
}
