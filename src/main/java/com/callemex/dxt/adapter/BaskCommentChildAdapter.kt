/*
 * Shows each reply as one line of colored HTML. The line reads "name：content", or
 * "name回复target：content" when hf_name names the user being answered.
 */
package com.callemex.dxt.adapter

import android.text.Html
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.Bask2Bean

class BaskCommentChildAdapter(private val data: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>, layoutResId: Int, data1: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>)
    : BaseQuickAdapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, BaseViewHolder>(layoutResId, data1) {

    override fun convert(helper: BaseViewHolder, item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, position: Int) {
        // Only the exact empty string picks the plain form; a null hf_name goes to the reply form
        // with an empty target. All user text is escaped by htmlEncode before Html.fromHtml.
        if (item.hf_name == "") {
            helper.setText(R.id.text, Html.fromHtml("<font color=\"#303F9F\">" + TextUtils.htmlEncode(item.user.nickName ?: "") + "：</font>" + TextUtils.htmlEncode(item.content ?: "")))
        } else {
            helper.setText(R.id.text, Html.fromHtml("<font color=\"#303F9F\">" + TextUtils.htmlEncode(item.user.nickName ?: "") + "</font>回复<font color=\"#303F9F\">" + TextUtils.htmlEncode(item.hf_name ?: "") + "</font>：" + TextUtils.htmlEncode(item.content ?: "")))
        }

    }

}
