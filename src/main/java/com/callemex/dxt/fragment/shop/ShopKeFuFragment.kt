/*
 * Customer-service tab that inflates fragment_xiao_xi and loads no data.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseFragment

/**
 * 店铺客服
 */
class ShopKeFuFragment :        BaseFragment(){

    override fun initView(): Int {
        return R.layout.fragment_xiao_xi
    }

    override fun initData() {
    }
}
