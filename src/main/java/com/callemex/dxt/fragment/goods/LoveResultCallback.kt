/*
 * Toasts the server message for every collect response and flips the heart's selected state only
 * on code 200, so the icon changes after the server accepts. error() leaves the icon unchanged.
 */
package com.callemex.dxt.fragment.goods

import android.widget.ImageView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.bean.Bean

class LoveResultCallback(private val owner: LoveClickListener) : BaseView<Bean> {

    override fun result(bean: Bean) {
        ToastUtils.toast(bean.msg)
        if (bean.code == 200) {
            owner.fragment.view!!.findViewById<ImageView>(R.id.love_iv).isSelected =
                !owner.fragment.view!!
                    .findViewById<ImageView>(R.id.love_iv).isSelected
        }
    }

    override fun error() {

    }

}
