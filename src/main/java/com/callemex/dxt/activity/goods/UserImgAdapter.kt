package com.callemex.dxt.activity.goods

import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.ActiveBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The avatars of the people already in a group buy, one a cell; a missing avatar shows the default
 * head.
 */
class UserImgAdapter(
    private val users: List<ActiveBean.DataBeanXXX.DetailBean.UsersBean>,
    layoutId: Int,
    data: List<ActiveBean.DataBeanXXX.DetailBean.UsersBean>
) : BaseQuickAdapter<ActiveBean.DataBeanXXX.DetailBean.UsersBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: ActiveBean.DataBeanXXX.DetailBean.UsersBean, position: Int) {
        val face = helper.getView<SimpleDraweeView>(R.id.face)
        if (item.avatarUrl.isNullOrEmpty()) {
            face.setActualImageResource(R.mipmap.head_icon)
        } else {
            AdapterUtli.setImgB(face, item.avatarUrl)
        }
    }
}
