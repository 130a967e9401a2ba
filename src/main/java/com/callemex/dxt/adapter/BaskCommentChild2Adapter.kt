/*
 * Shows each reply as one line: the nickname in color, then a full-width colon and the content.
 */
package com.callemex.dxt.adapter

import android.text.Html
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.Bask2Bean

class BaskCommentChild2Adapter(private val data: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX>, layoutResId: Int, data1: List<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX>)
    : BaseQuickAdapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX, BaseViewHolder>(layoutResId, data1) {

    override fun convert(helper: BaseViewHolder, item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX, position: Int) {
        // htmlEncode escapes the nickname and content before Html.fromHtml, so markup typed by
        // users appears as plain text; a null value becomes an empty string.
        helper.setText(R.id.text, Html.fromHtml("<font color=\"#303F9F\">" + TextUtils.htmlEncode(item.user.nickName ?: "") + "</font>：" + TextUtils.htmlEncode(item.content ?: "")))
    }

}
