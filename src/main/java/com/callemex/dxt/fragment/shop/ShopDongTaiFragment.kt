package com.callemex.dxt.fragment.shop

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseFragment

/**
 * @items 商店详情 -> 动态fragment
 */
class ShopDongTaiFragment : BaseFragment() {

    /**
     * 布局
     */
    override fun initView(): Int = R.layout.fragment_xiao_xi

    /**
     * 业务
     */
    override fun initData() {
    }

}
