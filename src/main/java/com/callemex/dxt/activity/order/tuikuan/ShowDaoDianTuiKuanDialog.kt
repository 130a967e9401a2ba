/*
 * A function object that shows a MyBaseDialog warning the user about the return before
 * DaoDianTuiKuan. Confirming passes the intent's "orderId" to the activity's daoDianTuiKuan.
 */
package com.callemex.dxt.activity.order.tuikuan

import com.callemex.dxt.dialog.MyBaseDialog

class ShowDaoDianTuiKuanDialog(private val activity: RefundGoodsAndMoneyDetailActivity) : () -> Unit {
    override fun invoke() {
        MyBaseDialog(activity)
            .setMessageOneText("请确认您已将货物退换给商家？若虚假退货，则无法退回货款，且该账号会被列入《示例商城用户信用名单》影响您的个人信用行为。")
            .setMessageTwoText("")
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                // Declining sends no request.
                override fun onCancle() {

                }

                // The order id is read when the user clicks, not when the dialog is built.
                override fun onClick() {
                    val orderId = activity.intent.getStringExtra("orderId")
                    activity.daoDianTuiKuan(orderId)
                }

            })
            .show()
    }
}
