/*
 * Receives push-service callbacks and turns a notification's extras into app actions by parsing
 * the extras JSON into a JiGuangM and acting on its type. When a notification arrives while the
 * app is in the foreground, types 0 and 1 log the user out by posting EventUnLogin and clearing
 * Constans.token. When a notification is tapped, the type chooses a login, order-detail,
 * refund-detail or coupon screen, which is started from the receiver's context. The connection,
 * registration and alias callbacks only log.
 */
package com.callemex.dxt.service

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity
import com.callemex.dxt.activity.order.tuikuan.RefundGoodsAndMoneyDetailActivity
import com.callemex.dxt.activity.order.tuikuan.RefundOnlyMoneyDetailActivity
import com.callemex.dxt.activity.user.LoginActivity
import com.callemex.dxt.activity.youhuiquan.YouHuiQuanActivity
import com.callemex.dxt.bean.JiGuangM
import com.callemex.dxt.event.EventUnLogin

import org.greenrobot.eventbus.EventBus

class MyReceiver : JPushMessageReceiver() {

    /**
     * 推送服务
     * 0 帐号在其他设备登录被挤下线
     * 1 帐户被封
     * 2 已取消配送
     * 3 取消电子面单
     * 4 审核拒绝
     * 5 已改价
     * 6 售后状态更新
     * 7 已取消订单
     * 8 审核同意（只有补偿款的时候）
     * 9 审核通过（物流补偿款并退回的时候）
     * 10 已发货
     * 11 后台强制退款关闭售后
     * 12 退款到账
     * 13 售后客服离线待处理
     * 14 订单异常自动取消推送
     * 15 退款已发起
     * 16 退款金额变更
     * 17 优惠券可用推送
     */
    companion object {
        private var TAG = "JIGUANG"
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        super.onConnected(context, isConnected)
        Log.e(TAG, "onConnected")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        Log.e(TAG, "onRegister" + registrationId!!)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        Log.e(TAG, jPushMessage!!.toString())
    }


    /**
     * 通知到达的回调
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        // Arrival is only acted on in the foreground. In the background nothing happens here, and
        // types 0 and 1 are handled only if the notification is opened.
        if (AppUtils.isAppForeground()){
            // Extras that are exactly "{}" carry no type, so they are skipped before parsing.
            if ("{}" == message!!.notificationExtras) {
                return
            }
            val jiGuangM = Gson().fromJson(message.notificationExtras, JiGuangM::class.java)
            if (jiGuangM.type == 0 || jiGuangM.type == 1) {//帐号在其他设备登录被挤下线 和帐户被封
                EventBus.getDefault().post(EventUnLogin())
                Constans.token = ""
            }
        }
    }

    /**
     * 通知点击的回调
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        LogUtils.d("Http", "极光数据：" + message!!.notificationExtras)
        if ("{}" == message.notificationExtras) {
            return
        }
        val jiGuangM = Gson().fromJson(message.notificationExtras, JiGuangM::class.java)
        // In the foreground a bare Intent is enough because setClass below supplies the component.
        // In the background the package's launch intent is used, and setClass then replaces its
        // launcher component with the target screen while its other settings stay.
        val intent = if (AppUtils.isAppForeground()){
            Intent()
        }else{
            context!!.packageManager.getLaunchIntentForPackage("com.callemex.dxt")
        }

        // Assigning flags replaces any flags the launch intent had. FLAG_ACTIVITY_NEW_TASK is
        // required because startActivity is called from a non-Activity context.
        intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Types outside the listed groups, such as 18, reach no branch and open nothing.
        when (jiGuangM!!.type) {
            0, 1 //跳转登录界面
            -> {
                // Unlike the arrival callback, this clears the token whether or not the app is in
                // the foreground.
                Constans.token = ""
                intent.setClass(context!!, LoginActivity::class.java)
                context.startActivity(intent)
            }
            2, 3, 5, 10, 14 //跳转订单详情
            -> {
                // An orderType of "1" opens PeiSongOrderDetailActivity, and any other value, null
                // included, opens DaoDianOrderDetailActivity. Each screen gets orderId under its
                // own ORDER_ID key.
                if (jiGuangM.orderType == "1") {//配送订单
                    intent.setClass(context!!, PeiSongOrderDetailActivity::class.java)
                    intent.putExtra(PeiSongOrderDetailActivity.ORDER_ID, jiGuangM.orderId)
                } else {
                    intent.setClass(context!!, DaoDianOrderDetailActivity::class.java)
                    intent.putExtra(DaoDianOrderDetailActivity.ORDER_ID, jiGuangM.orderId)
                }
                context.startActivity(intent)
            }

            4, 6, 7, 8, 9, 11, 12, 13, 15, 16 //退款管理
            -> {
                // A refundType of "1" opens RefundOnlyMoneyDetailActivity and anything else opens
                // RefundGoodsAndMoneyDetailActivity. Both are given orderId under the literal key
                // "orderId".
                if (jiGuangM.refundType == "1") {
                    intent.setClass(context!!, RefundOnlyMoneyDetailActivity::class.java)
                    intent.putExtra("orderId", jiGuangM.orderId)
                } else {
                    intent.setClass(context!!, RefundGoodsAndMoneyDetailActivity::class.java)
                    intent.putExtra("orderId", jiGuangM.orderId)
                }
                context.startActivity(intent)
            }
            17 -> {//优惠券页面
                intent.setClass(context!!, YouHuiQuanActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * 收到自定义消息的回调
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        Log.e(TAG, "onMessage")
        val customContentString: String = message!!.extra
        processCustomMessage(context, customContentString)
    }

    private fun processCustomMessage(context: Context?, extra: String) {
    }
}
