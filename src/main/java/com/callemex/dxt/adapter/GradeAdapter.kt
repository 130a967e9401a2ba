/*
 * Binds a category image, passed through AdapterUtli.setControllerListener at 90% of App.width,
 * and opens GradeApplyActivity with the tapped item.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.grade.GradeApplyActivity

class GradeAdapter(layoutResId: Int) : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        Logger.e("kkkkk", "sss== " + item!!.image)
        // With an App.width of 1080, the target width is 972; toInt drops any fraction.
        AdapterUtli.setControllerListener(helper!!.getView(R.id.img), item.image, (App.width * 0.9).toInt())
        helper.setOnClickListener(com.callemex.dxt.R.id.ll_all) {
            GradeApplyActivity.openMain(mContext, item)
        }
    }
}
