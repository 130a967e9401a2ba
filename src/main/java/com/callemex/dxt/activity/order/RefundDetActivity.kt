/*
 * Shows one after-sales refund record and, when the record allows it, lets the user send back the
 * return's courier and tracking number. A RefundDetBean.DataBean and an option int come in as
 * intent extras; onCreate reads them, and initView fills the layout from bean.detail, showing or
 * hiding sections by its status, type and is_agree values. Picking a courier in the dialog sets
 * express_id, and the submit button runs commit. commit checks the input, posts it through
 * CPresenter.commitExpess, then calls getRefundDet before finishing. isCommit keeps more than one
 * submission from running at once.
 */
package com.callemex.dxt.activity.order

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.RefundDetBean
import com.callemex.dxt.http.CPresenter

@Deprecated("退款详情 暂无用")
class RefundDetActivity  : IMBaseActivity() {

    companion object {
        val POSITION = "RefundDetActivity"
        /**
         * Callers must use this to start the page, because onCreate reads the order under POSITION
         * and the option under POSITION+"1"; the order is read back with getSerializableExtra.
         */
        fun openMain(context: Context, order: RefundDetBean.DataBean, option: Int) {
            val intent = Intent(context, RefundDetActivity::class.java)
            intent.putExtra(POSITION,order)
            intent.putExtra(POSITION+"1",option)
            //关键的一句，将新的activity置为栈头
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Stays null when the extra is absent; commit later reads it with !!, which relies on initView
     * having run.
     */
    var bean:RefundDetBean.DataBean?=null
    var cPresenter:CPresenter?=null
    /**
     * Read from the intent, 0 by default, and passed unchanged as the first argument to both
     * presenter calls.
     */
    var option =0
    /**
     * Empty until a courier is picked in the dialog; commit treats empty as "nothing chosen".
     */
    var express_id = ""
    /**
     * Set to false when a submission starts, and back to true on any validation failure, non-200
     * reply or commitExpess error, so the user can retry.
     */
    var isCommit = true
    /**
     * One map reused for every submission; each key is put again on each commit.
     */
    var parame = HashMap<String,String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_det)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.top_title).text ="售后详情"
        cPresenter = CPresenter(this)
        option = intent.getIntExtra(POSITION+"1",0)
        bean = intent.getSerializableExtra(POSITION) as RefundDetBean.DataBean?



        try {
            // If the bean extra is missing, bean!! throws here and the catch closes the page.
            initView(bean!!)

        }catch (e:java.lang.Exception){
            e.printStackTrace()
            finish()
        }

    }

    fun initView(bean: RefundDetBean.DataBean){
        val detail = bean.detail
        findViewById<TextView>(R.id.state).text = detail.state_text
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.img), detail.order_goods.sku.image.file_path)

        findViewById<CTextView>(R.id.gTitle).setText(detail.order_goods.goods_name)
        findViewById<CTextView>(R.id.txt).setText(detail.order_goods.goods_attr)
        findViewById<CTextView>(R.id.txtNum).setText("x"+detail.order_goods.total_num)
        findViewById<TextView>(R.id.pay_price).setText("¥"+detail.order_goods.total_pay_price)
        findViewById<TextView>(R.id.pay_order).setText("¥"+detail.order_master.pay_price)
        findViewById<TextView>(R.id.refund_info).text ="售后类型："+detail.type.text+" \n申请原因："+detail.apply_desc + " "


        // Each section in the layout is gated on raw status/type values from the server, and
        // several can show at once.
        if (detail.status.value == 10){
            findViewById<LinearLayout>(R.id.line1).visibility =View.VISIBLE
            findViewById<TextView>(R.id.refuse).text =detail.refuse_desc
        }

        if (detail.is_agree.value ==10){
            findViewById<LinearLayout>(R.id.line2).visibility =View.VISIBLE
            findViewById<TextView>(R.id.address).text ="收货人："+detail.address.name+" \n联系电话："+detail.address.phone+" \n详细地址："+detail.address.detail  + " "

        }else{
            findViewById<LinearLayout>(R.id.line2).visibility =View.GONE
        }

        // The shipping form and submit button appear only for type 10, is_agree 10 and
        // is_user_send 0; otherwise the click listener is never set, so commit can't run.
        if (detail.type.value == 10 && detail.is_agree.value ==10 && detail.is_user_send ==0){
            findViewById<LinearLayout>(R.id.line3).visibility =View.VISIBLE
            findViewById<LinearLayout>(R.id.bm).visibility =View.VISIBLE
            findViewById<TextView>(R.id.btn2).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (isCommit){
                        isCommit = false
                        commit()
                    }
                }

            })
        }else{
            findViewById<LinearLayout>(R.id.line3).visibility =View.GONE
            findViewById<LinearLayout>(R.id.bm).visibility =View.GONE
        }


        if (detail.status.value == 20){
            if (detail.type.value == 10){
                findViewById<LinearLayout>(R.id.line4).visibility =View.VISIBLE
                findViewById<TextView>(R.id.remoney).text ="¥"+detail.refund_money
            }
        }

        // Matches the exact server text of state_text, so any change in that wording hides the
        // tracking section.
        if (detail.state_text.equals("已发货，待平台确认") || detail.state_text.equals("已同意退货并已退款") ){
            findViewById<LinearLayout>(R.id.linear_2).visibility =View.VISIBLE
            findViewById<TextView>(R.id.express_code2).text = detail.express_no
            findViewById<TextView>(R.id.express_name2).text = detail.express.express_name
        }

        // Built here but shown only on a click on express_name; the title and items are added
        // below when expressList is not null.
        val builder = AlertDialog.Builder(this)
        if (detail.image.size !=0){
            findViewById<TextView>(R.id.tv).visibility =View.VISIBLE
            var imgs = ArrayList<String>()
            detail.image.forEach {
                imgs.add(it.file_path)
            }
            // Vertical scrolling is turned off so the three-column image grid does not scroll by
            // itself inside the page.
            findViewById<RecyclerView>(R.id.recy).layoutManager = object :GridLayoutManager(this, 3){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            findViewById<RecyclerView>(R.id.recy).adapter = AdapterUtli.getImg(imgs,3.3)
        }

        if (bean.expressList != null ) {
            // ss keeps the order of expressList, so the dialog's which index picks the same entry
            // in both: tapping item 2 shows ss[2] and stores expressList[2].express_id.
            val  ss = Array<CharSequence>(bean.expressList.size){""}
            var i = 0
            bean.expressList.forEach {
                ss[i] = it.express_name
                i++
            }
            builder.setTitle("快递方式")
            builder.setItems(ss, DialogInterface.OnClickListener { dialog, which ->
                findViewById<TextView>(R.id.express_name).setText(ss[which])
                express_id = bean.expressList[which].express_id.toString()
            })
        }

        findViewById<TextView>(R.id.express_name).setOnClickListener{
            builder.show()
        }

    }

    private fun commit(){
        // Checks the courier first, then the tracking number; the first missing field shows a
        // toast and clears the lock.
        if(express_id == ""){
            ToastUtils.toast("请选择快递方式")
            isCommit = true
        }else if(findViewById<EditText>(R.id.express_sn).text.toString() ==""){
            ToastUtils.toast("请输入快递单号")
            isCommit = true
        }else{
            parame.put("express_id",express_id)
            val orderId = bean!!.detail.order_refund_id
            parame.put("order_refund_id",orderId)//退货退款id
            parame.put("express_no",findViewById<EditText>(R.id.express_sn).text.toString())
            // On a 200 reply it calls getRefundDet for the same order_refund_id and then finishes
            // the page, whether or not that second call returns 200.
            cPresenter!!.commitExpess(option, parame, object :BaseView<Bean>{
                override fun result(bean: Bean) {
                    if (bean.code ==200){
                        App.setShare(31)
                        cPresenter!!.getRefundDet(option, orderId, object : BaseView<RefundDetBean>{
                            override fun result(bean: RefundDetBean) {
                                if (bean.code ==200){
                                    App.setShare(31)
                                    finish()
                                }else{
                                    ToastUtils.toast( "信息已提交")
                                    finish()
                                }
                            }
                            override fun error() {
                            }
                        })

                    }else{
                        // A non-200 reply shows the server message and allows another try.
                        ToastUtils.toast(bean.msg)
                        isCommit = true
                    }
                }
                override fun error() {
                    isCommit = true
                }
            })
        }
    }




}
