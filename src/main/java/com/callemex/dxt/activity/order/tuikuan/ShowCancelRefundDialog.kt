/*
 * A function object that, when invoked, shows a MyBaseDialog asking the user to confirm cancelling
 * the refund. Confirming reads "orderId" from the activity's intent and calls cancelRefund with
 * it.
 */
package com.callemex.dxt.activity.order.tuikuan

import com.callemex.dxt.dialog.MyBaseDialog

class ShowCancelRefundDialog(private val activity: RefundGoodsAndMoneyDetailActivity) : () -> Unit {
    override fun invoke() {
        MyBaseDialog(activity)
            .setMessageOneText("您正在操作取消退款操作，取消后售后将会关闭")
            .setMessageTwoText("确定要取消吗？")
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                // Left empty, so declining sends no request.
                override fun onCancle() {

                }

                override fun onClick() {
                    val orderId = activity.intent.getStringExtra("orderId")
                    activity.cancelRefund(orderId)
                }

            })
            .show()
    }

}
