/*
 * Binds each goods attribute entry to a detail row, loading the attribute's image into the icon
 * view, its title into the name text and its value into the txt text.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsDexBean.DataBean.DetailBean.GoodsAttrBean

/**
 * 商品详情配置列表适配器
 */
class GoodsPzAdapter(
    private val list: List<*>,
    layoutResId: Int, data: List<GoodsAttrBean>?
) : BaseQuickAdapter<GoodsAttrBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Both helper and item are asserted non-null, so a null row passed in by the base adapter
     * throws here.
     */
    override fun convert(helper: BaseViewHolder?, item: GoodsAttrBean?, position: Int) {
        AdapterUtli.setImgB((helper!!.getView(R.id.icon) as SimpleDraweeView), item!!.attr.img)

        helper.setText(R.id.name, item!!.attr.title)
            .setText(R.id.txt, item!!.`val`)
        
    }
}
