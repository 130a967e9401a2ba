/*
 * Fills an invoice form from a Serializable bean passed in the intent. Either openMain overload
 * stores its bean under POSITION and starts the activity. onCreate checks the class of the extra,
 * keeps it in orderFapiao or daoDianBean, and copies the title and content into the form. A type
 * of 1 selects llGeRen and hides llQiYeAll, while any other value selects llQiYe, shows llQiYeAll
 * and fills its five company fields.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.DaoDianBean
import com.callemex.dxt.bean.PeiSongBean
import com.callemex.dxt.view.clickDelay

import kotlinx.android.synthetic.main.activity_fa_piao_detail.*

/**
 * 功能: 发票的详情
 **/
class FaPiaoDetailActivity : BaseActivity() {
    // Only one of these two fields is set per launch, depending on which bean class arrived; the
    // other stays null.
    var orderFapiao: PeiSongBean.ResultBean.OrderInvoiceBean? = null
    var daoDianBean: DaoDianBean.ResultBean.OrderInvoiceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fa_piao_detail)
        app_title_bar.back.clickDelay { finish() }

        // The branch follows the class of the extra itself, which survives process death,
        // rather than the static type, which resets to 0 when the process is recreated.
        if (intent.getSerializableExtra(POSITION) is PeiSongBean.ResultBean.OrderInvoiceBean) {
            // Both openMain overloads store the invoice under the same key, so the class of the
            // extra tells which bean to expect. A missing extra makes the else-branch cast throw.
            orderFapiao = intent.getSerializableExtra(POSITION) as PeiSongBean.ResultBean.OrderInvoiceBean
            etName.setText(orderFapiao!!.title)

            etFaPiaoNeiRong.setText(orderFapiao!!.content)
            // Example: type 1 leaves the company fields hidden and unfilled. Type 2, or any value
            // other than 1, shows them and copies the phone, address, account, bank and tax
            // number.
            if (orderFapiao!!.type == 1) {
                llGeRen.isSelected = true
                llQiYe.isSelected = false

                // GONE takes the block out of the layout, so no empty space is left where the
                // company fields would be.
                llQiYeAll.visibility = View.GONE
            } else {
                llQiYe.isSelected = true
                llGeRen.isSelected = false

                llQiYeAll.visibility = View.VISIBLE
                etQiYeDianHua.setText(orderFapiao!!.companyMobile)
                etQiYeDiZhi.setText(orderFapiao!!.companyAddress)
                etCardNo.setText(orderFapiao!!.bankAccount)
                etKaiHuHang.setText(orderFapiao!!.depositBank)
                etShuiHao.setText((orderFapiao!!.taxNumber))
            }
        } else {
            // Same mapping as the branch above, applied to the DaoDianBean invoice, which exposes
            // the same property names.
            daoDianBean = intent.getSerializableExtra(POSITION) as DaoDianBean.ResultBean.OrderInvoiceBean
            etName.setText(daoDianBean!!.title)

            etFaPiaoNeiRong.setText(daoDianBean!!.content)
            // The selected states are set in pairs, so exactly one of llGeRen and llQiYe appears
            // selected.
            if (daoDianBean!!.type == 1) {
                llGeRen.isSelected = true
                llQiYe.isSelected = false

                llQiYeAll.visibility = View.GONE
            } else {
                llQiYe.isSelected = true
                llGeRen.isSelected = false

                llQiYeAll.visibility = View.VISIBLE
                etQiYeDianHua.setText(daoDianBean!!.companyMobile)
                etQiYeDiZhi.setText(daoDianBean!!.companyAddress)
                etCardNo.setText(daoDianBean!!.bankAccount)
                etKaiHuHang.setText(daoDianBean!!.depositBank)
                etShuiHao.setText((daoDianBean!!.taxNumber))
            }
        }
    }

    companion object {
        // 0: delivery order invoice, 1: in-store order invoice
        var type = 0
        /**
         * Key shared by both openMain overloads and read twice in onCreate: once for the class
         * check and once for the cast.
         */
        val POSITION = "order_fapiao"
        fun openMain(context: Context, level: PeiSongBean.ResultBean.OrderInvoiceBean) {
            var intent = Intent(context, FaPiaoDetailActivity::class.java)
            // The bean goes into the intent as a Serializable extra, which onCreate reads back
            // with getSerializableExtra.
            intent.putExtra(POSITION, level)
            context.startActivity(intent)
            type = 0
        }

        fun openMain(context: Context, level: DaoDianBean.ResultBean.OrderInvoiceBean) {
            var intent = Intent(context, FaPiaoDetailActivity::class.java)
            intent.putExtra(POSITION, level)
            context.startActivity(intent)
            // Differs from the overload above only in the bean class stored and the value left in
            // type.
            type = 1
        }
    }
}
