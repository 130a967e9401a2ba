/*
 * Handles a store-info reply for a MyFragment: code 200 opens StoreManagerActivity from that
 * fragment, and any other code toasts the reply's msg.
 */
package com.callemex.dxt.fragment

import android.content.Intent

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.activity.store.StoreManagerActivity
import com.callemex.dxt.bean.StoreInfoBean

internal class StoreInfoCallback(var fragment: MyFragment) : BaseView<StoreInfoBean> {
    override fun result(bean: StoreInfoBean) {
        if (bean.code == 200) {
            fragment.startActivity(
                Intent(fragment.context, StoreManagerActivity::class.java)
            )
        } else {
            val msg = bean.msg
            ToastUtils.toast(msg)
        }
    }

    /**
     * Failures are ignored, with no toast and no navigation.
     */
    override fun error() {}
}
