/*
 * Shows one after-sale refund request to the store and lets the store review it or confirm the
 * returned goods and pay the refund. The request arrives as a serialized RefundDetBean.DataBean
 * extra written by openMain, and initView fills the layout and picks which actions to wire from
 * the request's review value and state text. While the request is unreviewed, the store's default
 * address is loaded through CPresenter into address_id, the address picker can replace it, and the
 * radio group switches is_agree between agreeing with an address and refusing with a reason. Both
 * submissions fill the shared parame map with the store identity from MainToken and the refund id.
 * backView closes the screen when the server answers with code 200.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.AddressListActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.RefundDetBean
import com.callemex.dxt.dialag.SelfFeeDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class StoreRefundDetActivity : IMBaseActivity() {

    var cPresenter: CPresenter? = null
    var bean: RefundDetBean.DataBean? = null
    /**
     * Read from the extra keyed POSITION + "1"; 23 makes both submissions send type
     * "sharing_order", and any other value leaves "order".
     */
    var option = 0
    /**
     * Request parameters shared by commit and the receipt confirmation; entries are only put or
     * overwritten, never removed, for the life of the screen.
     */
    var parame = HashMap<String, String>()
    // "10" = agree (needs a return address), "20" = refuse (needs a reason)
    private var is_agree: String = "10"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_det)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        var titleView = findViewById<TextView>(R.id.top_title)
        titleView.text = "售后详情"
        cPresenter = CPresenter(this)
        // Both keys match what openMain writes; initView dereferences the bean with !!, so the
        // screen has to be started with the order extra present.
        bean = intent.getSerializableExtra(POSITION) as RefundDetBean.DataBean?
        option = intent.getIntExtra(POSITION + "1", 0)
        var txt3 = findViewById<TextView>(R.id.txt3)
        txt3.visibility = View.GONE
        initView(bean!!)
    }

    /**
     * Filled from the store address list response; only the list entry whose address_id equals it
     * is passed to initArea.
     */
    var default_id: String = ""

    /**
     * Each block below tests its own condition independently, so several sections can become
     * visible together for one request.
     */
    fun initView(bean: RefundDetBean.DataBean) {
        var detail = bean.detail
        var stateView = findViewById<TextView>(R.id.state)
        stateView.text = detail.state_text
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.img), detail.order_goods.sku.image.file_path)
        findViewById<CTextView>(R.id.gTitle).text = detail.order_goods.goods_name
        findViewById<CTextView>(R.id.txt).text = detail.order_goods.goods_attr
        findViewById<CTextView>(R.id.txtNum).text = "x" + detail.order_goods.total_num
        findViewById<TextView>(R.id.pay_price).text = "¥" + detail.order_goods.total_pay_price
        findViewById<TextView>(R.id.pay_order).text = "¥" + detail.order_master.pay_price
        findViewById<TextView>(R.id.refund_info).text = "售后类型：${detail.type.text} \n申请原因：${detail.apply_desc} "

        // Not yet reviewed: let the store agree or refuse
        if(detail.is_agree.value==0) {
            findViewById<LinearLayout>(R.id.bm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_s1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn2).text = "提交"
            findViewById<TextView>(R.id.btn2).setOnClickListener {
                commit()
            }
            // Checked before the listener is attached, so no callback fires here; the default
            // is_agree of "10" already matches this choice.
            var button = findViewById<RadioButton>(R.id.ok)
            button.isChecked = true
            findViewById<RadioGroup>(R.id.radio).setOnCheckedChangeListener { _, p1 ->
                when (p1) {
                    R.id.ok -> {
                        findViewById<RelativeLayout>(R.id.goArea).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.content).visibility = View.GONE
                        set_agree("10")
                    }
                    R.id.reject -> {
                        findViewById<RelativeLayout>(R.id.goArea).visibility = View.GONE
                        findViewById<EditText>(R.id.content).visibility = View.VISIBLE
                        set_agree("20")
                    }
                }
            }

            findViewById<RelativeLayout>(R.id.goArea).setOnClickListener {
                var intent = Intent(this@StoreRefundDetActivity, AddressListActivity::class.java)
                intent.putExtra(AddressListActivity.POSITION, 2)
                // The chosen address comes back through onActivityResult, which checks the result
                // code 36 and ignores this request code.
                startActivityForResult(intent, 63)
            }
            // Preloads the store's default address so an agree can be submitted without opening
            // the picker.
            cPresenter!!.getStoreAreaList(view)

        }
        // Chosen by exact match on the displayed state text rather than on a numeric status value.
        if(detail.state_text=="已发货，待平台确认") {
            findViewById<LinearLayout>(R.id.bm).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn2).text = "确认收货并退款"
            findViewById<LinearLayout>(R.id.linear_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.express_code2).text = detail.express_no
            findViewById<TextView>(R.id.express_name2).text = detail.express.express_name
            // One dialog is reused; every tap re-shows it, resets its text and re-registers both
            // listeners.
            val dialog = SelfFeeDialog(this@StoreRefundDetActivity, 1)
            findViewById<TextView>(R.id.btn2).setOnClickListener {
                dialog.show()
                var orderMaster = detail.order_master
                dialog.txt2 = "退款金额请参考订单实付款金额"+orderMaster.pay_price
                // Prefills the full paid amount, which the check below allows as the largest
                // refund.
                dialog.pwEv.setText(orderMaster.pay_price.toString())
                dialog.setNoOnclickListener{
                    dialog.dismiss()
                }
                dialog.setYesOnclickListener {
                    var txt = dialog.txt
                    if (txt == "" || txt.toDoubleOrNull() == null) {
                        ToastUtils.toast("请输入退款金额")
                        return@setYesOnclickListener
                    }
                    // A non-numeric entry is rejected above. Example: with
                    // pay_price "99.00", "100" is rejected while "99" and "99.00" pass.
                    if (txt.toDouble()>detail.order_master.pay_price.toString().toDouble()) {
                        ToastUtils.toast("退款金额不能大于商品支付金额")
                        return@setYesOnclickListener
                    }
                    dialog!!.dismiss()
                    parame.put("refund_money", txt)
                    // The !! asserts that the store login values are set; a null here throws
                    // before the request is sent.
                    parame.put("store_user_id", MainToken.store_user_id!!)
                    parame.put("store_id", MainToken.store_id!!)
                    parame.put("order_refund_id", bean.detail.order_refund_id)
                    parame.put("type", "order")
                    if (option == 23) parame.put("type", "sharing_order")
                    cPresenter!!.commitReceipt(parame, backView)
                }
            }
        }
        // Collects the file_path of every attached image and shows them in a grid only when there
        // is at least one.
        if (detail.image.size!=0) {
            findViewById< TextView>(R.id.tv).visibility = View.VISIBLE
            var list = ArrayList<String>()
            detail.image.forEach {
                list.add(it.file_path)
            }
            // Three columns with vertical scrolling turned off, so the grid does not scroll on its
            // own.
            findViewById<RecyclerView>(R.id.recy ).layoutManager = object: GridLayoutManager(this@StoreRefundDetActivity, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.recy).adapter= AdapterUtli.getImg(list, 3.3)

        }
        // The refunded amount row appears only when both status value 20 and type value 10 hold.
        if(detail.status.value==20&&detail.type.value==10){
            findViewById<LinearLayout>(R.id.line4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.remoney).text = "¥"+detail.refund_money
        }
        // Agreed requests show the return address stored on the request itself; any other review
        // value hides that block.
        if (detail.is_agree.value==10) {
            findViewById<LinearLayout>(R.id.line2).visibility = View.VISIBLE
            var address = detail.address
            var db = "收货人："+address.name+" " +
                    "\n联系电话："+address.phone+" " +
                    "\n详细地址："+address.detail+" "
            findViewById<TextView>(R.id.address).text = db
        } else {
            findViewById<LinearLayout>(R.id.line2).visibility = View.GONE
        }
    }

    companion object {
        val POSITION = "RefundDetActivity"
        /**
         * Puts the order under POSITION and the option under POSITION + "1", the same keys
         * onCreate reads back.
         */
        fun openMain(context: Context, order: RefundDetBean.DataBean, option: Int) {
            var intent = Intent(context, StoreRefundDetActivity::class.java)
            intent.putExtra(POSITION, order)
            intent.putExtra(POSITION + "1", option)
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Callback for getStoreAreaList; a code other than 200 or a failed request leaves the address
     * card untouched.
     */
    var view = object : BaseView<AreaListBean> {
        override fun result(bean: AreaListBean) {
            if (bean.code == 200) {
                default_id = bean.data.default_id
                bean.data.list.forEach {
                    if (it.address_id == default_id) {
                        initArea(it)
                    }
                }
            }
        }

        override fun error() {
        }
    }

    /**
     * Called from the radio listener; commit reads the value to choose between the address check
     * and the reason check.
     */
    fun set_agree(agree: String) {
        is_agree = agree
    }

    public fun is_agree(): String = is_agree

    /**
     * Validates the input for the current choice before sending: agree needs a non-empty
     * address_id, refuse needs non-empty text, and each failure shows a toast and sends nothing.
     */
    private fun commit() {
        if (is_agree == "10") {
            if (address_id == "") {
                ToastUtils.toast("请填写退款地址");
                return;
            }
            parame.put("address_id", address_id);
        } else {
            var text = findViewById<EditText>(R.id.content).text.toString()
            if (text == "") {
                ToastUtils.toast("请填写拒绝理由")
                return;
            }
            parame.put("refuse_desc", text);
        }
        parame.put("is_agree", is_agree);
        parame.put("store_user_id", MainToken.store_user_id!!)
        parame.put("store_id", MainToken.store_id!!)
        parame.put("order_refund_id", bean!!.detail.order_refund_id)
        parame.put("type", "order")
        if (option == 23) parame.put("type", "sharing_order");
        cPresenter!!.commitAudit(parame, backView)
    }


    /**
     * Shared by commitAudit and commitReceipt; on success it calls App.setShare(31) before
     * finishing, otherwise it shows the server's msg.
     */
    var backView = object : BaseView<CBean> {
        override fun result(bean: CBean) {
            if (bean.code == 200) {
                App.setShare(31)
                finish()
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {
        }
    }

    private var aBean: AreaListBean.DataBean.ListBean? = null
    var address_id = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e(POSITION, "requestCode == $requestCode")
        Logger.e(POSITION, "resultCode == $resultCode")
        Logger.e(POSITION, "datadata == $data")
        // The picker's result is read from the "SelfOrderActivity" extra; any exception, such as
        // missing data or a wrong type, is only logged.
        if (resultCode == 36) {
            try {
                aBean = data!!.getSerializableExtra("SelfOrderActivity") as AreaListBean.DataBean.ListBean
                initArea(aBean!!)
            } catch (e: Exception) {
                Logger.e(POSITION, "Exception == $e")
            }
        }
    }

    /**
     * Swaps the empty-address placeholder for the filled card and stores address_id, which commit
     * sends when the store agrees.
     */
    private fun initArea(abean: AreaListBean.DataBean.ListBean) {
        Logger.e(POSITION, "address_id == " + Gson().toJson(abean))

        Logger.e(POSITION, "address_id == " + abean.address_id)
        // An entry with a null address_id changes nothing, so any address set before stays in
        // place.
        if (abean.address_id != null) {
            findViewById<RelativeLayout>(R.id.no_area).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.has).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = abean.name
            var phone = abean.phone
            address_id = abean.address_id
            findViewById<CTextView>(R.id.area).text = "${abean.region.province}" +
                    "${abean.region.city}" +
                    "${abean.region.region}" + "${abean.detail}"
            findViewById<CTextView>(R.id.tel).text = phone

        }
    }
}
