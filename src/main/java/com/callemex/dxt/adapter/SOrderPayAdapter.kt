/*
 * Binds each store order to a card: header texts, copy, chat and detail click handlers, a nested
 * goods list, and an action button. The button's label and handler depend on the order, payment,
 * delivery and active statuses. The item count is the sum of every goods entry's total_num. A
 * non-null order_type marks a sharing order, which changes the type sent with detail requests and
 * which branch picks the button.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.http.CPresenter

class SOrderPayAdapter(var activity: Activity, val listener: AdapterUtli2.OrderClickListener,list: Int) :
    BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>(list) {

    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean?, position: Int) {
        // The button is hidden first because view holders are reused; later branches show it again
        // only when a status case matches.
        var pay_state = helper!!.getView<View>(R.id.pay_state)
        pay_state.visibility=View.GONE

        // Every detail request in this method sends this type, so it must be set before the click
        // handlers capture it.
        var type = "order"
        if(item!!.order_type!=null){
            type = "sharing_order"
        }
        var info_num=0
        // Each total_num is a string parsed as an Int, so entries "2" and "3" give 共5件, and a
        // non-numeric value makes parseInt throw.
        for (dataBean in item.goods) {
            var total_num = dataBean.total_num
            info_num+=Integer.parseInt(total_num)
        }
        helper.setText(com.rance.chatui.R.id.state, item.state_text)
            .setText(R.id.order_num, item.order_no)
            .setText(R.id.userName, item.user.nickName)
            .setText(com.callemex.dxt.R.id.item_id, "¥" + item.pay_price)
            .setText(com.baoyz.widget.R.id.info, "共${info_num}件 合计：" )
            .setOnClickListener(R.id.copy) {
                StringUtils.setCopy(
                    item.order_no,
                    activity
                )
            }
            .setOnClickListener(R.id.chat) {
                ChatActivity.openMain(
                    activity,
                    item.user_id,
                   item.user.nickName
                )
            }
            .setOnClickListener(com.rance.chatui.R.id.all, View.OnClickListener {
                CPresenter(activity).getStoreOrderDet(
                    item.order_id,
                    item.get_store_id,
                    type
                )
            })
        var  recyclerView= helper.getView<RecyclerView>(R.id.recyclerView)

        // The nested goods list cannot scroll vertically, so it does not scroll on its own inside
        // the outer list item.
        var baseQuickAdapter = object :LinearLayoutManager(activity){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recyclerView.layoutManager = baseQuickAdapter

        // The goods adapter gets the same order id, store id and type as the detail requests.
        var goodsAdapter = AdapterUtli2.getStoreOrderGoods(item!!.order_id,item!!.get_store_id,type)
        recyclerView.adapter = goodsAdapter

        goodsAdapter.setNewData(item!!.goods)


        // When order_status is 20, the button stays hidden and the server's state text is kept.
        if(item.order_status.value!=20){
            // A pay_status of 10 shows the button labelled 查看详情, but no click handler is set in
            // this branch.
            if(item.pay_status.value==10){
                var pay_state = helper.getView<View>(R.id.pay_state)
                pay_state.visibility=View.VISIBLE
                helper.setText(R.id.pay_state, "查看详情")
            }
            if(item.pay_status.value==20){
                if(item.delivery_status.value==10){
                    if(item.order_type!=null){  //拼团中不显示按钮
                        // A sharing order shows the detail button only when active_status is 20;
                        // otherwise the button stays hidden.
                        if(item.active_status.value==20){
                            var pay_state = helper.getView<View>(R.id.pay_state)
                            pay_state.visibility=View.VISIBLE
                            helper.setText(R.id.pay_state, "查看详情"
                            , View.OnClickListener {
                                    CPresenter(activity).getStoreOrderDet(
                                        item.order_id,
                                        item.get_store_id,
                                        type
                                    )
                                })
                        }
                    }else{
                        var pay_state = helper.getView<View>(R.id.pay_state)
                        pay_state.visibility=View.VISIBLE
                        // Delivery type "20" makes the button pass the order id and pay price to
                        // listener.onItem. Any other delivery type opens the order detail.
                        if(item.delivery_type.value.equals("20")){
                            //到店
                            helper.setText(R.id.pay_state, "立即核销"
                                , View.OnClickListener {
                                    listener!!.onItem(item.order_id,item.pay_price)
                                })
                        }else{
                        helper.setText(R.id.pay_state, "查看详情"
                            , View.OnClickListener {
                                CPresenter(activity).getStoreOrderDet(
                                    item.order_id,
                                    item.get_store_id,
                                    type
                                )
                            })
                        }
                    }
                }
            }

            // An order_status of 30 replaces the state text: report_status 10 shows 待提报, and any
            // other value shows 已完成.
            if(item.order_status.value==30){

                if(item.report_status.value==10){
                    helper.setText(com.rance.chatui.R.id.state, "待提报")
                }else{
                    helper.setText(com.rance.chatui.R.id.state, "已完成")
                }
            }
        }
    }
}
