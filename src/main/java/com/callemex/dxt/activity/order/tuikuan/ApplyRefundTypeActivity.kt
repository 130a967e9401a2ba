/*
 * Lets the user choose a refund type for one order item before the refund form opens. openMain
 * packs the order id, a status code, the item bean and a type code into the intent. onCreate reads
 * the bean back, and initView uses the status and type codes to decide which of the two refund
 * rows shows and what status text appears, then fills the item card. Tapping a visible row
 * forwards the order id and bean to ApplyForRefundActivity with code 1 or 2 and closes this
 * screen.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.util.CommonTools
import java.io.Serializable

class ApplyRefundTypeActivity : BaseActivity() {

    internal lateinit var resultBean: GoodsOrderBean.ResultBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_refund_success)
        // The intent must carry GOODS_BEAN, because a missing extra makes this cast to a non-null
        // type throw.
        resultBean = intent.getSerializableExtra(GOODS_BEAN) as GoodsOrderBean.ResultBean
        initView()

    }

    private fun initView() {
        val tv_title_title = findViewById<TextView>(R.id.tv_title_title)
        tv_title_title.setText("申请退款")
        findViewById<ImageView>(R.id.iv_back_title).setOnClickListener {
            finish()
        }
        // Both codes default to -1 when absent, which falls into the final else branch, so a
        // missing status shows "交易成功" with only rl_tuihuo_tuikuan visible.
        val order_status = intent.getIntExtra(ORDER_STATUS, -1)
        val order_status2 = intent.getIntExtra(ORDER_TYPE, -1)
        // Status 0 hides both rows and leaves tv_status as the layout set it, so no refund type
        // can be picked.
        if (order_status == 0) {
            findViewById<RelativeLayout>(R.id.rl_only_tuikuan).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_tuihuo_tuikuan).visibility = View.GONE
        } else if (order_status == 2) {
            // Within status 2 the type code changes only the status text: 1 gives "待发货" and any
            // other value gives "待提货". rl_only_tuikuan shows either way.
            if (order_status2 == 1) {
                findViewById<TextView>(R.id.tv_status).text = "待发货"
            } else {
                findViewById<TextView>(R.id.tv_status).text = "待提货"
            }
            findViewById<RelativeLayout>(R.id.rl_only_tuikuan).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_tuihuo_tuikuan).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_status).text = "交易成功"
            findViewById<RelativeLayout>(R.id.rl_only_tuikuan).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_tuihuo_tuikuan).visibility = View.VISIBLE
        }

        val icon_url = resultBean.getCarouselImage()
        val item_child_goods_icon = findViewById<RoundedImageView>(R.id.item_child_goods_icon)
        CommonTools.showGlideRoundedImage(this, icon_url, item_child_goods_icon)
        val item_child_tv_goods_title = findViewById<TextView>(R.id.item_child_tv_goods_title)
        item_child_tv_goods_title.setText(resultBean.getProductName())
        val item_child_tv_guige = findViewById<TextView>(R.id.item_child_tv_guige)
        item_child_tv_guige.setText(resultBean.getAttrStr())
        val item_child_goods_price = findViewById<TextView>(R.id.item_child_goods_price)
        // currentPriceStr is appended unchanged after the currency sign, so any number formatting
        // must already be in the bean.
        item_child_goods_price.setText("￥"+resultBean.currentPriceStr)
        val item_child_goods_number = findViewById<TextView>(R.id.item_child_goods_number)
        item_child_goods_number.setText("x " + resultBean.num)

        findViewById<RelativeLayout>(R.id.rl_only_tuikuan).setOnClickListener {
            val order_id = intent.getStringExtra(ORDER_ID)
            // The bean is read again from the same extra instead of reusing resultBean.
            val bean = intent.getSerializableExtra(GOODS_BEAN) as GoodsOrderBean.ResultBean
            // This row passes 1 and rl_tuihuo_tuikuan passes 2. finish() removes this screen, so
            // going back from the form skips it.
            ApplyForRefundActivity.openMain(this,order_id,bean,1)
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_tuihuo_tuikuan).setOnClickListener {
            val order_id = intent.getStringExtra(ORDER_ID)
            val bean = intent.getSerializableExtra(GOODS_BEAN) as GoodsOrderBean.ResultBean
            ApplyForRefundActivity.openMain(this,order_id,bean,2)
            finish()
        }
    }

    companion object {

        val ORDER_ID = "order_id"
        val ORDER_STATUS = "order_status"
        val GOODS_BEAN = "goods_bean"
        val ORDER_TYPE = "order_type_refund"

        /**
         * order_status drives the row choice in initView. The bean is stored as Serializable and
         * read back by the cast in onCreate.
         */
        fun openMain(context: Context,order_id: String, order_status: Int, bean: GoodsOrderBean.ResultBean, order_type: Int) {
            val intent = Intent(context, ApplyRefundTypeActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            intent.putExtra(ORDER_STATUS, order_status)
            intent.putExtra(GOODS_BEAN, bean as Serializable)
            intent.putExtra(ORDER_TYPE, order_type)
            context.startActivity(intent)
        }
    }
}
