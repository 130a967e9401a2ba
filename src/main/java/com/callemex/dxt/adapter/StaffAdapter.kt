/*
 * Shows one staff record per row: name, count, job number, the shared MainToken store name and
 * money. Each row can also be deleted. The row's button sends the record's store_user_id to
 * CPresenter's getDelStaff. The callback toasts the returned message and removes the item only
 * when the code is 200.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

public class StaffAdapter(
    private val activity: Activity,
    layoutId: Int
) :
    BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        helper!!.setText(R.id.name, item!!.real_name)
            .setText(com.callemex.dxt.R.id.goods_num, item!!.num)
            .setText(R.id.num, "NO.${item.job_number}")
            .setText(R.id.addr, MainToken.store_name)
            .setText(R.id.money, "${item.money}")
            .setOnClickListener(R.id.btn, View.OnClickListener {
                // A new CPresenter is built on each tap, tied to the activity passed to the
                // constructor.
                CPresenter(activity).getDelStaff(
                    item.store_user_id,
                    object : BaseView<CBean> {
                        override fun result(bean: CBean) {
                            ToastUtils.toast(bean.msg)
                            // Any code other than 200 leaves the row in place, but the message is
                            // still shown.
                            if (bean.code == 200) {
                                remove(item)
                            }
                        }

                        // Failures are ignored, so no message appears and the row stays listed.
                        override fun error() {

                        }

                    })
            })

    }
}
