/*
 * Collects invoice details for an order and hands them back to the caller as the activity result.
 * onCreate reads an optional FaPiaoM from the "faPiaoM" extra and fills the form from it. It then
 * wires the click listeners and clicks one of the two type rows, so onClick sets the type. The
 * FaPiaoM held in faPiaoM is shared state: the type rows write its type, and commit copies the
 * form into it after validation. Cancel returns needInvoice "1" with no invoice, while commit
 * returns needInvoice "2" plus the filled FaPiaoM.
 */
package com.callemex.dxt.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.FaPiaoM
import com.callemex.dxt.view.clickDelay

class FaPiaoActivity : BaseActivity(), View.OnClickListener {


    /**
     * Set to a non-null object in onCreate before any listener is attached, which is why onClick
     * dereferences it with !!. A missing extra gives a fresh FaPiaoM.
     */
    var faPiaoM: FaPiaoM? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fa_piao)

        //标题头
        val iv_back_title = findViewById<ImageView>(R.id.iv_back_title)
        iv_back_title.clickDelay {
            finish()
        }
        val tv_title_title = findViewById<TextView>(R.id.tv_title_title)
        tv_title_title.setText("开具发票")

        // The cast to a nullable type yields null when the extra is absent, which leads to the
        // fresh-object branch below.
        faPiaoM = intent.getSerializableExtra("faPiaoM") as FaPiaoM?
        if (faPiaoM == null) {
            faPiaoM = FaPiaoM()
        } else {
            val etName = findViewById<EditText>(R.id.etName)
            etName.setText(faPiaoM!!.title)

            val etFaPiaoNeiRong = findViewById<EditText>(R.id.etFaPiaoNeiRong)
            etFaPiaoNeiRong.setText(faPiaoM!!.content)

            // Any type other than "1" is treated as company, not only "2". In that case the
            // company section is shown and its five fields are filled from the passed-in invoice.
            if (faPiaoM!!.type.equals("1")) {
                val llGeRen = findViewById<LinearLayout>(R.id.llGeRen)
                llGeRen.isSelected = true
                val llQiYe = findViewById<LinearLayout>(R.id.llQiYe)
                llQiYe.isSelected = false
                val llQiYeAll = findViewById<LinearLayout>(R.id.llQiYeAll)
                llQiYeAll.visibility = View.GONE
            } else {
                val llQiYe = findViewById<LinearLayout>(R.id.llQiYe)
                llQiYe.isSelected = true
                val llGeRen = findViewById<LinearLayout>(R.id.llGeRen)
                llGeRen.isSelected = false
                val llQiYeAll = findViewById<LinearLayout>(R.id.llQiYeAll)
                llQiYeAll.visibility = View.VISIBLE

                val etShuiHao = findViewById<EditText>(R.id.etShuiHao)
                etShuiHao.setText(faPiaoM!!.taxNumber)
                val etKaiHuHang = findViewById<EditText>(R.id.etKaiHuHang)
                etKaiHuHang.setText(faPiaoM!!.depositBank)
                val etCardNo = findViewById<EditText>(R.id.etCardNo)
                etCardNo.setText(faPiaoM!!.bankAccount)
                val etQiYeDiZhi = findViewById<EditText>(R.id.etQiYeDiZhi)
                etQiYeDiZhi.setText(faPiaoM!!.companyAddress)
                val etQiYeDianHua = findViewById<EditText>(R.id.etQiYeDianHua)
                etQiYeDianHua.setText(faPiaoM!!.companyMobile)
            }
        }

        findViewById<LinearLayout>(R.id.llGeRen).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llQiYe).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommit).setOnClickListener(this)

        // Runs after the listeners are set, so it goes through onClick. A passed-in invoice keeps
        // the section shown above; a blank one starts as personal with type "1".
        val qiYePassed = intent.getSerializableExtra("faPiaoM") != null && !faPiaoM!!.type.equals("1")
        // For example, a passed-in invoice with type "2" clicks llQiYe and the type stays "2". A
        // passed-in type "3" would also click llQiYe and be rewritten to "2". With no extra,
        // llGeRen is clicked and the type becomes "1".
        findViewById<LinearLayout>(if (qiYePassed) R.id.llQiYe else R.id.llGeRen).performClick()
    }

    override fun onClick(v: View) {
        // When fastClick reports true, the click is dropped before any branch runs.
        if (fastClick()) {
            return
        }
        when (v.id) {
            R.id.llCancel -> {
                // Cancel still finishes with RESULT_OK, so the caller must read needInvoice to
                // tell it apart from a commit.
                val intent = Intent().putExtra("needInvoice", "1")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.llGeRen -> {
                val llGeRen = findViewById<LinearLayout>(R.id.llGeRen)
                llGeRen.isSelected = true
                val llQiYe = findViewById<LinearLayout>(R.id.llQiYe)
                llQiYe.isSelected = false
                val llQiYeAll = findViewById<LinearLayout>(R.id.llQiYeAll)
                llQiYeAll.visibility = View.GONE

                // Only the type changes here. Company fields already in faPiaoM, such as those
                // from a passed-in invoice, stay as they were and are returned on commit.
                faPiaoM!!.type = "1"
            }
            R.id.llQiYe -> {
                val llQiYe = findViewById<LinearLayout>(R.id.llQiYe)
                llQiYe.isSelected = true
                val llGeRen = findViewById<LinearLayout>(R.id.llGeRen)
                llGeRen.isSelected = false
                val llQiYeAll = findViewById<LinearLayout>(R.id.llQiYeAll)
                llQiYeAll.visibility = View.VISIBLE

                faPiaoM!!.type = "2"

            }
            R.id.tvCommit -> {
                val etName = findViewById<EditText>(R.id.etName)
                val name = etName.text.toString()
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入抬头名称")
                    return
                }

                // Only the company type requires a tax number, a bank and an account number.
                // Address and phone are accepted even when empty.
                if (faPiaoM!!.type.equals("2")) {
                    //公司
                    val etShuiHao = findViewById<EditText>(R.id.etShuiHao)
                    val tfh = etShuiHao.text.toString()
                    if (TextUtils.isEmpty(tfh)) {
                        ToastUtils.showShort("请输入税号")
                        return
                    }
                    val etKaiHuHang = findViewById<EditText>(R.id.etKaiHuHang)
                    val khh = etKaiHuHang.text.toString()
                    if (TextUtils.isEmpty(khh)) {
                        ToastUtils.showShort("请输入开户银行")
                        return
                    }
                    val etCardNo = findViewById<EditText>(R.id.etCardNo)
                    val yhzh = etCardNo.text.toString()
                    if (TextUtils.isEmpty(yhzh)) {
                        ToastUtils.showShort("请输入银行账号")
                        return
                    }
                    val etQiYeDiZhi = findViewById<EditText>(R.id.etQiYeDiZhi)
                    val qydz=etQiYeDiZhi.text.toString()
                    val etQiYeDianHua = findViewById<EditText>(R.id.etQiYeDianHua)
                    val qydh=etQiYeDianHua.text.toString()


                    // These are written before the content check below. An empty content therefore
                    // aborts the commit but leaves these company values already stored in faPiaoM.
                    faPiaoM!!.taxNumber = tfh
                    faPiaoM!!.depositBank = khh
                    faPiaoM!!.bankAccount = yhzh
                    faPiaoM!!.companyAddress =qydz
                    faPiaoM!!.companyMobile =qydh
                }
                val etFaPiaoNeiRong = findViewById<EditText>(R.id.etFaPiaoNeiRong)
                val content = etFaPiaoNeiRong.text.toString()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入发票内容")
                    return
                }
                // Title and content are stored only after every check has passed. The same FaPiaoM
                // instance is then put into the result intent with needInvoice "2".
                faPiaoM!!.title = name
                faPiaoM!!.content = content
                val intent = Intent().putExtra("faPiaoM", faPiaoM).putExtra("needInvoice", "2")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

    }

    /**
     * Only defers to the base class; nothing is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
