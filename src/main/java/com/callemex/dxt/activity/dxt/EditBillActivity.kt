/*
 * Shows one invoice title read-only, or collects a new one and submits it to the server. A caller
 * starts the screen through openMain, which stores a mode number and, for display, the record in
 * the intent extras. onCreate reads that mode and sends control to either showInfo or editInfo. In
 * edit mode the radio groups and the default toggle keep bill_type, tt_type and isDefault current;
 * commit reads these fields and the text inputs, validates them, and passes a parameter map to
 * CPresenter.commitBill. The response arrives in billView, which shows its message and closes the
 * screen when the code is 200.
 */
package com.callemex.dxt.activity.dxt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.utli.ZhengZe
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter

import java.util.HashMap

class EditBillActivity : BaseActivity() {
    /**
     * Created in onCreate; commit dereferences it with !!, so a submit relies on onCreate having
     * run first.
     */
    var cPresenter: CPresenter? = null
    /**
     * Mode read from the extras: 1 shows a stored record, and 0 (also used when the extra is
     * missing) opens an empty form.
     */
    var option: Int = 0
    /**
     * Holds "1" for the pp button and "2" for the zp button, and is sent as bill_type.
     */
    var bill_type: String = "1"
    /**
     * Holds "1" for personal (gr) and "danwei" for company (gs); commit branches on this exact
     * string.
     */
    var tt_type = "1"
    /**
     * Holds 1 while the morIm image is selected and 0 otherwise, and is sent as text.
     */
    var isDefault: Int = 0

    companion object {
        val POSITION = "EditBillActivity"

        /**
         * Opens an existing invoice title for display.
         */
        fun openMain(context: Context, option: AreaListBean.DataBean.ListBean) {
            val intent = Intent(context, EditBillActivity::class.java)
            // Mode 1 selects display. The record goes under POSITION + "1", which is
            // "EditBillActivity1"; onCreate reads it with POSITION + 1, and adding an Int to a
            // String gives the same key.
            intent.putExtra(POSITION, 1)
            intent.putExtra(POSITION + "1", option)
            // This flag lets the activity be started from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The number is passed straight through as the mode, and onCreate handles only 0 and 1.
         */
        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, EditBillActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bill)
        option = intent.getIntExtra(EditBillActivity.POSITION, 0)
        cPresenter = CPresenter(this)
        findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }
        when (option) {
            1 -> {
                findViewById<CTextView>(R.id.top_title).text = "发票抬头"
                // The extra must be present, because a null result fails the cast to the non-null
                // record type.
                val shuju = intent.getSerializableExtra(POSITION + 1) as AreaListBean.DataBean.ListBean
                this.showInfo(shuju)
            }
            0 -> {
                findViewById<CTextView>(R.id.top_title).text = "新建抬头"
                this.editInfo()
            }
        }
    }

    //列表展现
    private fun showInfo(data: AreaListBean.DataBean.ListBean) {
        // Hiding the button and the edit area leaves the screen read-only.
        findViewById<TextView>(R.id.btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.edit_area).visibility = View.GONE
        findViewById<LinearLayout>(R.id.show_aera).visibility = View.VISIBLE
        findViewById<TextView>(R.id.s_title).text = data.title
        findViewById<TextView>(R.id.s_phone).text = data.phone
        findViewById<TextView>(R.id.s_eamil).text = data.email
        // Only "1" maps to the first label; any other value, "2" included, gets the second.
        if (data.bill_type.equals("1")) {
            findViewById<TextView>(R.id.s_type).text = "普票"
        } else {
            findViewById<TextView>(R.id.s_type).text = "增值发票"
        }
        // Any type other than "1", such as the "danwei" that commit sends, reveals the unit rows
        // and fills them.
        if (data.type.equals("1")) {
            findViewById<TextView>(R.id.s_ttype).text = "个人"
        } else {
            findViewById<TextView>(R.id.s_ttype).text = "单位"
            findViewById<LinearLayout>(R.id.unit1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.unit2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.s_unit).text = data.unit_name
            findViewById<TextView>(R.id.s_code).text = data.unit_code
        }

    }

    private fun editInfo() {
        findViewById<LinearLayout>(R.id.edit_area).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.show_aera).visibility = View.GONE
        // These initial checks match the starting values "1" and "1". The listeners are attached
        // afterwards, so the checks do not fire them.
        findViewById<RadioButton>(R.id.pp).isChecked = true
        findViewById<RadioButton>(R.id.gr).isChecked = true
        findViewById<RadioGroup>(R.id.radio1).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.pp -> bill_type = "1"
                R.id.zp -> bill_type = "2"
            }
        }
        findViewById<RadioGroup>(R.id.radio2).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.gr -> {
                    findViewById<LinearLayout>(R.id.unit).visibility = View.GONE
                    tt_type = "1"
                }
                R.id.gs -> {
                    findViewById<LinearLayout>(R.id.unit).visibility = View.VISIBLE
                    tt_type = "danwei"
                }
            }
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            //添加数据
            commit()
        }
        findViewById<ImageView>(R.id.morIm).setOnClickListener {
            // The image's selected state is the only store for this toggle, and isDefault mirrors
            // it: the first tap gives 1, the second gives 0.
            findViewById<ImageView>(R.id.morIm).isSelected = !findViewById<ImageView>(R.id.morIm).isSelected
            if (findViewById<ImageView>(R.id.morIm).isSelected) {
                isDefault = 1
            } else {
                isDefault = 0
            }
            ToastUtils.toast("isDefault== " + isDefault)

        }
    }

    private fun commit() {
        val bill_title = findViewById<EditText>(R.id.tt).text.toString()
        val bill_code = findViewById<EditText>(R.id.unit_code).text.toString()
        val bill_name = findViewById<EditText>(R.id.unit_name).text.toString()
        val bill_mail = findViewById<EditText>(R.id.email).text.toString()
        val bill_phone = findViewById<EditText>(R.id.phone).text.toString()
        Logger.e("HttpClient", "ZhengZe.isMobile(bill_phone)== " + ZhengZe.isMobile(bill_phone))
        Logger.e("HttpClient", "StringUtils.isMobile(bill_phone)== " + StringUtils.isMobile(bill_phone))
        // Checks run in order: title, then phone, then email. Only the first failing check shows a
        // toast, and then nothing is sent.
        if (bill_title == "") {
            ToastUtils.toast("请填写发票抬头")
        } else if (bill_phone == "" || !StringUtils.isMobile(bill_phone)) {
            ToastUtils.toast("请填写手机号")
        } else if (bill_mail != "" && !StringUtils.isEmail(bill_mail)) {
            ToastUtils.toast("邮箱格式错误")
        } else {

            val params = HashMap<String, String>()
            params["bill_type"] = bill_type
            params["type"] = tt_type
            params["title"] = bill_title
            params["phone"] = bill_phone
            params["email"] = bill_mail
            params["isDefault"] = isDefault.toString()
            // Unit name and code are validated and sent only after the company option was picked.
            // With tt_type "1", filled unit fields are ignored.
            if (tt_type == "danwei") {
                if (bill_name == "") {
                    ToastUtils.toast("请填写单位名称")
                } else if (bill_code == "") {
                    ToastUtils.toast("请填写纳税人识别码")
                } else if (bill_code == "") {
                    ToastUtils.toast("请填写纳税人识别码")
                } else {
                    params["unit_name"] = bill_name
                    params["unit_code"] = bill_code
                    // The request goes through the presenter, and its outcome comes back through
                    // billView.
                    cPresenter!!.commitBill(params, billView)
                }
            } else {
                cPresenter!!.commitBill(params, billView)
            }
        }
    }

    var billView: BaseView<CBean> = object : BaseView<CBean> {
        // The server message is always shown, but only code 200 closes the screen, so after any
        // other code the user can correct the form and submit again.
        override fun result(bean: CBean) {
            val msg = bean.msg
            ToastUtils.toast(msg)
            if (bean.code == 200) {
                finish()
            }
        }

        override fun error() {
        }
    }
}
