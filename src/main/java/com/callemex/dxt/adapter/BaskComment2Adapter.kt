/*
 * Binds one top-level comment row: avatar, name, full content, relative time, a delete control for
 * the user's own comments, and a nested list of replies. The reply list is flattened. Direct
 * children are kept in order, and each grandchild is copied into a child-type entry whose hf_name
 * is its parent reply's author. Those copies are placed ahead of the direct children before the
 * list goes to AdapterUtli2.getBaskCommentChild. Deleting asks the server through
 * CPresenter.getBaskCommDel. The row leaves the adapter only when the reply code is 200. Tapping
 * the row passes the item and its all view to the listener.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.Bask2Bean.DataBean.ChildrenBeanX
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class BaskComment2Adapter(
    private val listener: AdapterUtli2.BaskListener,
    res: Int
) : BaseQuick2Adapter<ChildrenBeanX>(res) {


    /**
     * LinearLayoutHelper lays these rows out as one vertical run inside the vlayout container.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: ChildrenBeanX?, position: Int) {

        val face: SimpleDraweeView = helper!!.getView(R.id.face)
        val user = item!!.user
        AdapterUtli.setImgB(face, user.avatarUrl)

        val del = helper.getView<View>(com.callemex.dxt.R.id.del)

        // Delete shows only when the comment's user_id equals the logged-in id in MainToken. The
        // else branch hides it again, because this view may be recycled from the user's own
        // comment.
        if (item.user_id.equals(MainToken.userId)){
            del.visibility=View.VISIBLE

            del.setOnClickListener{
                val cPresenter = CPresenter(mContext)
                // A new CPresenter is built on each tap. On error nothing happens and the row
                // stays.
                cPresenter.getBaskCommDel(item.drying_list_id,object : BaseView<CBean>{
                    override fun result(bean: CBean) {
                        if (bean.code==200){
                            delete(item)
                        }

                    }

                    override fun error() {
                    }
                })
            }
        }else{
            del.visibility=View.GONE
        }

        val rv = helper.getView<RecyclerView>(com.callemex.dxt.R.id.recy)
        val children = item.children
        if (children.size == 0) {
            rv.visibility = View.GONE
        } else {
            rv.visibility = View.VISIBLE
            // Scrolling is turned off both ways, so the nested replies expand in place and the
            // outer list does all the scrolling.
            rv.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }

            // Example: children [A, B], where A has replies a1 and a2 and B has b1. Each copy is
            // inserted at index 0, so the list ends as [b1, a2, a1, A, B]. a1 and a2 carry A's
            // nickname in hf_name.
            val list=ArrayList<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>()
            //儿子不变的
            list.addAll(children)

            //孙子变儿子
            try {
                if (children.size>0) {
                    for (c in children) {
                        val userX = c.user
                        val nickNameX = userX.nickName

                        val cList = c.children
                        for (cc in cList) {
                            // Only the content, the author nickname and hf_name are copied. Other
                            // fields of the new entry keep their defaults.
                            val cBean = ChildrenBeanX.ChildrenBean()
                            cBean.content=cc.content
                            cBean.hf_name=nickNameX
                            cBean.user= ChildrenBeanX.ChildrenBean.UserBeanXX()
                            cBean.user.nickName=cc.user.nickName

                            list.add(0, cBean)
                        }
                    }
                }
            }catch (e:Exception){}

            rv.adapter = AdapterUtli2.getBaskCommentChild(list)
        }




        val content = helper.getTextView(R.id.content)

        // Lifts any line limit so the whole comment text shows.
        content.maxLines = Int.MAX_VALUE

        // The comment's age in seconds is current epoch seconds minus the value dataOne2 parses
        // from create_time. baskDate turns that age into the displayed time text.
        val date = System.currentTimeMillis() / 1000 - DateUtils.dataOne2(item.create_time)!!
        val dateS = AdapterUtli2.baskDate(date)

        helper.setText(R.id.name, user.nickName)
            .setText(R.id.content, item.content)
            .setText(com.baoyz.widget.R.id.time, dateS)
            .setOnClickListener(R.id.all) { listener.itemOnClick(item, helper.getView(R.id.all)) }
    }
}
