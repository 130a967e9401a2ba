/*
 * Collects invoice preferences in a full-screen popup and hands an Order.BIll to the BillListener.
 * Two groups of selectable views act as single-choice rows. One row picks person or unit
 * (geren/danwei), and the other picks none, bill_type "1" or bill_type "2" (no/yes/yes1). Each
 * click updates the selected flags and the shared bill field. On btn, no.isSelected decides the
 * outcome: either a fresh empty bill is sent, or the phone and, for units, name and code are
 * validated and copied in before sending. The bill_info view fetches notice text through
 * CPresenter and shows it in a RunDealDialog.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.Order
import com.callemex.dxt.dialag.RunDealDialog
import com.callemex.dxt.http.CPresenter

/**
 * The listener is called only from the confirm handler and each call is followed by dismiss(); a
 * validation failure shows a toast and keeps the popup open.
 */
class BillPopupwindow(context: Activity, listener: BillListener) : PopupWindow(context) {

    private val v: View
    /**
     * Mutated by the click handlers and read on confirm; the "no" path replaces it with a new
     * instance, so earlier choices are not carried over.
     */
    var bill = Order.BIll()

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.v = inflater.inflate(R.layout.popup_bill, null)
        v.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
        v.findViewById<View>(R.id.bill_info).setOnClickListener {
            // A new CPresenter is built on every click; only code 200 opens the dialog, while
            // other codes and error() do nothing.
            CPresenter(context).getBillInfo(object : BaseView<Bean> {

                override fun result(bean: Bean) {
                    if (bean.code == 200) {
                        val runDealDialog = RunDealDialog(context)
                        runDealDialog.show()
                        runDealDialog.setTv1("发票须知")
                        runDealDialog.setTv2(Html.fromHtml(bean.data.info))
                    }
                }

                override fun error() {

                }

            })

        }
        val geren = v.findViewById(R.id.geren) as TextView
        val danwei = v.findViewById(R.id.danwei) as TextView
        val unit = v.findViewById(R.id.unit) as LinearLayout
        val no = v.findViewById(R.id.no) as TextView
        val yes = v.findViewById(R.id.yes) as TextView
        val yes1 = v.findViewById(R.id.yes_1) as TextView
        val uName = v.findViewById(R.id.unit_name) as EditText
        val uCode = v.findViewById(R.id.unit_code) as EditText
        val phone = v.findViewById(R.id.phone) as EditText
        val email = v.findViewById(R.id.email) as EditText


        // Defaults are "no invoice" and "person", with bill.type set to match, so confirming
        // straight away sends a fresh empty bill.
        no.isSelected = true

        geren.isSelected = true

        bill.type = "geren"

        geren.setOnClickListener {
            // While bill_type is "2" (set by yes1), switching to person is refused with a toast;
            // danwei has no such check.
            if (bill.bill_type == "2") {
                ToastUtils.toast("增值发票只对单位开放")
            } else {
                unit.visibility = View.GONE
                bill.type = "geren"
                geren.isSelected = true
                danwei.isSelected = false
            }


        }
        danwei.setOnClickListener {
            unit.visibility = View.VISIBLE
            bill.type = "danwei"
            geren.isSelected = false
            danwei.isSelected = true
        }

        // Clears the other two options but leaves bill.bill_type unchanged; the confirm handler
        // reads no.isSelected, not bill_type.
        no.setOnClickListener {
            yes1.isSelected = false
            yes.isSelected = false
            no.isSelected = true
        }

        yes.setOnClickListener {
            bill.bill_type = "1"
            yes1.isSelected = false
            no.isSelected = false
            yes.isSelected = true
        }
        // Besides setting bill_type "2", this repeats the danwei handler so the unit fields become
        // visible and bill.type becomes "danwei".
        yes1.setOnClickListener {
            bill.bill_type = "2"
            no.isSelected = false
            yes.isSelected = false
            yes1.isSelected = true
            unit.visibility = View.VISIBLE
            bill.type = "danwei"
            geren.isSelected = false
            danwei.isSelected = true
        }
        v.findViewById<View>(R.id.btn).setOnClickListener {
            val phoneNum = phone.text.toString()
            val emailAddr = email.text.toString()
            Logger.e("vvvvvv", "bill == " + no.isSelected)
            // Example: tap yes, then no, then btn; no.isSelected is true, so the empty-bill branch
            // runs and the yes choice is dropped.
            if (no.isSelected) {
                bill = Order.BIll()
                Logger.e("vvvvvv", "bill22== " + bill)
                listener.bill(bill)
                dismiss()
            } else {

                // Only the phone is required; an empty email is stored as "".
                if (phoneNum == "") {
                    ToastUtils.toast("请输入手机号")
                } else {
                    bill.phone = phoneNum
                    bill.email = emailAddr

                    // The person path needs no unit fields and sends the bill with phone, email
                    // and type "geren".
                    if (geren.isSelected) {
                        listener.bill(bill)
                        dismiss()

                    } else {

                        val unitName = uName.text.toString()
                        val unitCode = uCode.text.toString()

                        // The name is checked before the code, and each return leaves the popup
                        // open without calling the listener.
                        if (unitName == "") {
                            ToastUtils.toast("请输入单位名称")
                            return@setOnClickListener
                        }
                        if (unitCode == "") {
                            ToastUtils.toast("请填写纳税人识别号")
                            return@setOnClickListener
                        }
                        bill.unit_code = unitCode
                        bill.unit_name = unitName
                        listener.bill(bill)
                        dismiss()
                    }

                }

            }

        }
        this.contentView = v
        // Fills the screen; focusable is true so the EditTexts can receive keyboard input.
        this.width = ViewGroup.LayoutParams.FILL_PARENT
        this.height = ViewGroup.LayoutParams.FILL_PARENT
        this.isFocusable = true
        this.animationStyle = R.style.popwindow_anim_style
        // The no-argument ColorDrawable serves as the popup background.
        val dw = ColorDrawable()
        this.setBackgroundDrawable(dw)

    }

    interface BillListener {
        fun bill(bill: Order.BIll)
    }
}
