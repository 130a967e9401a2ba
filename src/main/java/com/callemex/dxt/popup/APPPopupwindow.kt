/*
 * Shows a full-screen popup for paying a given amount: the amount is printed with a yuan suffix,
 * the user picks a payment channel, and the confirm button opens the chosen app's scan screen and
 * then closes the popup. The three option views and the zhifu field change together, with each
 * click setting zhifu and marking only its own view as selected. Launch failures are caught and
 * turned into a toast, so the popup still dismisses.
 */
package com.callemex.dxt.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R

class APPPopupwindow(context: Activity, money: String) : PopupWindow(context) {

    /**
     * Holds the selected channel: 0 for the ali view, 1 for weixin and 2 for bank. It starts at 0
     * to match the ali view, which is preselected.
     */
    var zhifu: Int = 0
    private val mMenuView: View
    var shop: LinearLayout?=null
    var rend: TextView?=null
    var option:Int=0

    init {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_chong, null)


        val ali = mMenuView.findViewById<View>(R.id.ali)
        val weixin = mMenuView.findViewById<View>(R.id.weixin)
        val bank = mMenuView.findViewById<View>(R.id.bank)
        shop = mMenuView.findViewById<LinearLayout>(R.id.shop)
        rend= mMenuView.findViewById<TextView>(R.id.rend)
        // money is shown exactly as given, with no formatting, so "12.5" appears as "12.5元".
        mMenuView.findViewById<TextView>(R.id.money).setText("${money}元")
        // With bank gone it can't be tapped, so through the UI zhifu only ever becomes 0 or 1.
        bank.visibility = View.GONE
        ali.isSelected = true
        ali.setOnClickListener {
            zhifu = 0
            ali.isSelected = true
            weixin.isSelected = false
            bank.isSelected = false
        }
        weixin.setOnClickListener {
            zhifu = 1
            ali.isSelected = false
            bank.isSelected = false
            weixin.isSelected = true
        }
        bank.setOnClickListener {
            zhifu = 2
            ali.isSelected = false
            weixin.isSelected = false
            bank.isSelected = true
        }
        mMenuView.findViewById<View>(R.id.btn).setOnClickListener {


            // zhifu 2 has no branch here, so in that case only dismiss() runs.
            when (zhifu) {
                0->{
                    toAliPayScan(context)
                }
                1->{
                    toWeChatScanDirect(context)
                }
            }
            dismiss()
        }

        this.contentView = mMenuView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable lets the popup take key events such as Back.
        this.isFocusable = true
        this.animationStyle = R.style.popupAnimation
        val dw = ColorDrawable(-0x56000000)
        this.setBackgroundDrawable(dw)
    }

    /**
     * 直接进入微信扫一扫
     */
    @SuppressLint("WrongConstant")
    fun toWeChatScanDirect(context: Context) {
        // Failures show a toast, like toAliPayScan.
        try {
            val intent = Intent()
            val cn = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.component = cn
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            // NEW_TASK lets another app's activity be started from any Context, not only from an
            // Activity.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "android.intent.action.VIEW"
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.toast("打开失败，请检查是否安装了微信")
        }
    }

    /**
     * 直接进入支付宝扫一扫
     */
    fun toAliPayScan(context: Context) {
        try {
            // The scheme URI is resolved by whichever installed app handles it. If none does,
            // startActivity throws ActivityNotFoundException and the catch shows the toast.
            val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007")
           context.startActivity(Intent("android.intent.action.VIEW", uri))
        } catch (e: Exception) {
            ToastUtils.toast("打开失败，请检查是否安装了支付宝")
        }
    }


    var title: String = ""
    var num = ""

    interface OnPayClickListener {
        fun payOption(option: Int)
    }

}
