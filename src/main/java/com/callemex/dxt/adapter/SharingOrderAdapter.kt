/*
 * Binds a shared-purchase order row: text, a thumbnail and up to two action buttons, btn1 and
 * confirm, chosen from the order's status fields. Each bind builds one MsgDialog whose
 * SharingOrderDialogListener gets this adapter, the item and a shared Ref.IntRef. A button that
 * needs confirming writes its action code (1, 2 or 3) into that ref before showing the dialog, so
 * the listener can tell which action was confirmed. Detail, review and payment skip the dialog.
 * Detail and review go straight to the CPresenter, and payment opens PayActivity.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.activity.order.PayActivity
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter

import kotlin.jvm.internal.Ref
import com.callemex.dxt.adapter.SharingOrderDialogListener as MsgDialogClickListener

class SharingOrderAdapter(val cPresenter: CPresenter, val listener: AdapterUtli.OrderListener?, layoutResId: Int) : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {
    // The order dialogs reach the presenter through this getter.
    fun getcPresenter(): CPresenter? = cPresenter


    /**
     * Both !! assertions throw on a null holder or item. goods[0] is read three times, so an empty
     * goods list throws.
     */
    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean?, position: Int) {

        // shared with the dialog's listener, tells which action the dialog confirms
        val state = Ref.IntRef()
        // Rows are recycled, so both buttons are hidden first. Only the rules below make them
        // visible again.
        helper!!.setVisible(com.callemex.dxt.R.id.btn1, false)
        helper.setVisible(com.callemex.dxt.R.id.confirm, false)

        // One dialog per bind. It reads state only when clicked, so it sees whichever code the
        // last button wrote.
        var  dialog=MsgDialog(mContext, MsgDialogClickListener(this,state,item))


        helper.setText(R.id.state, item!!.state_text)
                .setText(com.baoyz.widget.R.id.title, item.goods[0].goods_name)
                .setText(R.id.num, "x" + item.goods[0].total_num)
                .setText(R.id.money, "¥" + item.pay_price)
                .setOnClickListener(R.id.all, View.OnClickListener {
                    // A tap anywhere on the row asks the presenter for this order's detail.
                    cPresenter.getSharingOrderDet(item.order_id)
                })

        // order_status 20 skips every rule and shows only the "已取消" label on btn1.
        if (item.order_status.value != 20) {
            // With pay_status 10, btn1 "取消" (state 1, through the dialog) and confirm "付款" appear.
            // Payment opens PayActivity directly. Its last argument is true only when
            // delivery_type is "10".
            if (item.pay_status.value == 10) {
                helper.setVisible(com.callemex.dxt.R.id.btn1, true)
                helper.setVisible(com.callemex.dxt.R.id.confirm, true)
                helper.setText(com.callemex.dxt.R.id.btn1, "取消", View.OnClickListener {
                    state.element = 1
                    dialog.show()
                })
                        .setText(com.callemex.dxt.R.id.confirm, "付款", View.OnClickListener {
                            PayActivity.openMain(mContext, item.order_id, item.pay_price, 2, item.delivery_type.value.equals("10"))
                        })
            }
            // Status 21 shows "取消申请中" on btn1 with an empty click handler. Otherwise, when paid
            // (20) and delivery is 10, btn1 becomes "申请取消" with state 2.
            if (item.order_status.value != 21) {
                if (item.pay_status.value == 20 && item.delivery_status.value == 10) {
                    helper.setVisible(com.callemex.dxt.R.id.btn1, true)
                    helper.setText(com.callemex.dxt.R.id.btn1, "申请取消", View.OnClickListener {
                        state.element = 2
                        dialog.show()
                    })
                }
            } else {
                helper.setVisible(com.callemex.dxt.R.id.btn1, true)
                helper.setText(com.callemex.dxt.R.id.btn1, "取消申请中", View.OnClickListener { })
            }

            // These checks run in order, and each later match overwrites confirm's text and click,
            // so the last match wins.
            if (item.delivery_status.value == 20  &&
                    item.receipt_status.value == 10
            ) {
                // This rule hides btn1 even if an earlier rule showed it.
                helper.setVisible(com.callemex.dxt.R.id.btn1, false)
                helper.setVisible(com.callemex.dxt.R.id.confirm, true)
                        .setText(com.callemex.dxt.R.id.confirm, "确认收货", View.OnClickListener {
                            state.element = 3
                            dialog.show()
                        })
            }
            // Review is offered only when order_status is 30 and is_comment is 0.
            if (item.order_status.value == 30 && item.is_comment == 0) {
                helper.setVisible(com.callemex.dxt.R.id.confirm, true)
                        .setText(com.callemex.dxt.R.id.confirm, "评价晒单", View.OnClickListener {
                            cPresenter.getSharingOrderCommnet(item.order_id)
                        })
            }

            // The two verify-code branches differ only in the extra active_status == 20 test. That
            // test applies only when active_status is present. Example: active_status null,
            // delivery 10, pay 20, verify "10" ends with btn1 "申请取消" and confirm "生成核销码".
            if (item.active_status != null) {
                if (item.active_status.value == 20 && item.delivery_status.value == 10 && item.pay_status.value == 20 && item.verify_status.value.equals("10")) {
                    helper.setVisible(com.callemex.dxt.R.id.confirm, true)
                            .setText(com.callemex.dxt.R.id.confirm, "生成核销码", View.OnClickListener {
                                // listener is asserted non-null only when the button is clicked,
                                // not when the row is bound.
                                listener!!.hx(item.order_no, item.verify_code)
                            })
                }
            } else {
                if (item.delivery_status.value == 10 && item.pay_status.value == 20 && item.verify_status.value.equals("10")) {
                    helper.setVisible(com.callemex.dxt.R.id.confirm, true)
                            .setText(com.callemex.dxt.R.id.confirm, "生成核销码", View.OnClickListener {
                                listener!!.hx(item.order_no, item.verify_code)
                            })
                }

            }

        } else {
            helper.setText(com.callemex.dxt.R.id.btn1, "已取消", View.OnClickListener { })
            val btn1 = helper.getView<View>(com.callemex.dxt.R.id.btn1)
            btn1.visibility = View.VISIBLE
        }
        AdapterUtli.setImgB((helper.getView<View>(R.id.face) as SimpleDraweeView), item.goods[0].image.file_path)
    }


}
