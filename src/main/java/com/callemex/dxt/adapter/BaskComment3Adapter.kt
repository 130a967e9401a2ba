/*
 * Binds a comment row like the nested-reply adapter does, but never shows replies: its recy list
 * is always hidden. It shows avatar, name, full content and relative time. A delete control
 * appears only on the user's own comments. Deletion calls CPresenter.getBaskCommDel and removes
 * the item only on reply code 200. Row taps go to a BaskListener2 with the item and its all view.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.Bask2Bean.DataBean.ChildrenBeanX
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class BaskComment3Adapter(
    private val listener: AdapterUtli2.BaskListener2,
    res: Int
) : BaseQuick2Adapter<ChildrenBeanX>(res) {


    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: ChildrenBeanX?, position: Int) {

        val face: SimpleDraweeView = helper!!.getView(R.id.face)
        val user = item!!.user
        AdapterUtli.setImgB(face, user.avatarUrl)

        val del = helper.getView<View>(com.callemex.dxt.R.id.del)

        // The visibility is set in both branches because recycled views may carry the other state.
        if (item.user_id.equals(MainToken.userId)){
            del.visibility=View.VISIBLE

           del.setOnClickListener{
               val cPresenter = CPresenter(mContext)
               // Each tap builds its own CPresenter. An error leaves the row in place.
               cPresenter.getBaskCommDel(item.drying_list_id,object :BaseView<CBean>{
                   override fun result(bean: CBean) {
                       if (bean.code==200){
                       delete(item)
                       }
                   }
                   override fun error() {}
               })
           }
        }else{
            del.visibility=View.GONE
        }

        // This row type never renders children, even when item.children is not empty.
        helper.getView<View>(com.callemex.dxt.R.id.recy).visibility=View.GONE

        val content = helper.getTextView(R.id.content)

        content.maxLines = Int.MAX_VALUE

        // A comment created 90 seconds ago gives 90 here, which baskDate formats for the time
        // view.
        val date = System.currentTimeMillis() / 1000 - DateUtils.dataOne2(item.create_time)!!
        val dateS = AdapterUtli2.baskDate(date)

        helper.setText(R.id.name, user.nickName)
            .setText(R.id.content, item.content)
            .setText(com.baoyz.widget.R.id.time, dateS)
            .setOnClickListener(R.id.all) { listener.itemOnClick(item, helper.getView(R.id.all)) }
    }
}
