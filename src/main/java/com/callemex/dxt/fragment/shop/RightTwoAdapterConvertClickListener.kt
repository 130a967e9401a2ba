/*
 * Opens goods detail for a tapped goods row by having the host fragment query the product by that
 * item's spuNo.
 */
package com.callemex.dxt.fragment.shop

import android.view.View

import com.callemex.dxt.bean.FenLeiGoodsListM

//右边布局二级菜单（Item）点击事件
class RightTwoAdapterConvertClickListener(private val adapter: ShopGoodsNewFragment.RightTwoAdapter, private val item: FenLeiGoodsListM.ResultBean) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        //商品详情
        adapter.fragment.queryProductDetail(item.spuNo!!)
    }
}
