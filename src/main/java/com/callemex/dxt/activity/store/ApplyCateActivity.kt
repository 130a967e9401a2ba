/*
 * Shows the category application screen and, on creation, requests category data through
 * CPresenter.getDXTCate; a reply whose code is not 200 has its msg shown as a toast.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.activity_apply_cate.*

class ApplyCateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_cate)
        // A reply with code 200 is not used further by this callback.
        CPresenter(this).getDXTCate(object : BaseView<Cate2Bean> {
            override fun result(bean: Cate2Bean) {
                if (bean.code != 200) {
                    ToastUtils.toast(bean.msg)
                }
            }

            override fun error() {}


        })
        back.setOnClickListener {  }
    }
}
