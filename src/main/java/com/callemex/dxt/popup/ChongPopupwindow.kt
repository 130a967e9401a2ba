/*
 * Shows a full-screen payment chooser for the given amount and keeps the chosen method in zhifu.
 * The ali, weixin and bank views act as a single-choice group: each click stores a Constants value
 * in zhifu and updates the selected flags. The confirm button passes zhifu to OnPayClickListener
 * without dismissing, while the all view closes the popup.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.utli.Constants

/**
 * The money string is shown with the "元" suffix appended and is not parsed or formatted.
 */
class ChongPopupwindow(context: Activity, money: String, listener: OnPayClickListener) : PopupWindow(context) {
    private val mMenuView: View
    /**
     * Starts as alipay to match ali being preselected in init.
     */
    var zhifu = Constants.alipay
    var shop: LinearLayout? = null
    var rend: TextView? = null
    var option = 0
    var title = ""
    var num = ""
    interface OnPayClickListener {
        fun payOption(option:String)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.mMenuView = inflater.inflate(R.layout.popup_chong, null)
        val pop_money = mMenuView.findViewById<View>(R.id.money) as TextView
        pop_money.text = money + "元"
        val ali = mMenuView.findViewById<View>(R.id.ali)
        val weixin = mMenuView.findViewById<View>(R.id.weixin)
        val bank = mMenuView.findViewById<View>(R.id.bank)
        shop = mMenuView.findViewById<View>(R.id.shop) as LinearLayout
        rend = mMenuView.findViewById<View>(R.id.rend) as TextView
        mMenuView.findViewById<View>(R.id.all).setOnClickListener {
            dismiss()
        }

        // Swallow clicks on the content so they don't reach the dismissing background
        mMenuView.findViewById<View>(R.id.pop_layout).setOnClickListener { }

        ali.isSelected = true

        ali.setOnClickListener {
            zhifu = Constants.alipay
            ali.isSelected = true
            weixin.isSelected = false
            bank.isSelected = false
        }

        weixin.setOnClickListener {
            zhifu = Constants.wechatPay
            ali.isSelected = false
            weixin.isSelected = true
            bank.isSelected = false
        }
        bank.setOnClickListener {
            zhifu = Constants.unionPay
            ali.isSelected = false
            weixin.isSelected = false
            bank.isSelected = true
        }

        // Does not dismiss; closing after a payment choice is left to the caller.
        mMenuView.findViewById<View>(R.id.btn).setOnClickListener {
            listener.payOption(zhifu)
        }

        this.contentView = mMenuView
        this.width = ViewGroup.LayoutParams.FILL_PARENT
        this.height = ViewGroup.LayoutParams.FILL_PARENT
        // Not focusable, unlike the bill popup; this window has no text input.
        this.isFocusable = false
        this.animationStyle = R.style.popupAnimation
        // The color drawable fills the window area behind the content view.
        val dw = ColorDrawable(-0x56000000)
        this.setBackgroundDrawable(dw)

    }
}
