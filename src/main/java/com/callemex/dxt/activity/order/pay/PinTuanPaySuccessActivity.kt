/*
 * Shows the outcome of a group-buy order after payment. onCreate reads the order id from the
 * intent and requests the order details; a successful parse passes the result to updataUI. Status
 * 1 starts a once-per-second countdown on a Timer, status 2 shows a success message, and any other
 * status shows a failure message. Members' avatars are then listed in a single row. The timer is
 * the only shared mutable state, and onDestroy cancels it.
 */
package com.callemex.dxt.activity.order.pay

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.OrderListActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask

/**
 * 拼团支付成功后跳转页面
 */
class PinTuanPaySuccessActivity : BaseActivity() {
    var orderId = ""
    var timer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_tuan_pay_success)
        // queryPinTuanOrderInfo sends this id, so it has to be set first.
        orderId = intent.getStringExtra("orderId")
        queryPinTuanOrderInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending ticks so the task cannot update views or call finish after destroy.
        // The timer stays null unless status was 1.
        timer?.cancel()
    }

    fun updataUI(bean:PinTuanOrderInfoM.ResultBean) {
        findViewById<ImageView>(R.id.iv_back_title).clickDelay {
            finish()
        }
        findViewById<TextView>(R.id.tv_title_title).setText("参团结果")
        when (bean.status) {
            1 -> {//进行中
                findViewById<LinearLayout>(R.id.llJinXingZhong).visibility = View.VISIBLE
                // The gap is the target size minus the members who have joined, e.g. actualNumber
                // 5 and realNumber 3 give "还差2人成团".
                findViewById<TextView>(R.id.tvRenShu).text = "还差${bean.actualNumber-bean.realNumber}人成团"
                val endTime = TimeUtils.string2Millis(bean.groupEndTime)
                // The remaining time is captured once and then lowered by 1000 on each tick
                // instead of being recomputed. With 3500 ms left, ticks see 3500, 2500, 1500 and
                // 500 and show text, and the fifth tick sees -500 and finishes.
                var time = endTime - System.currentTimeMillis()
                // Created lazily and held in the field so onDestroy cancels this same instance.
                if (timer == null) {
                    timer = Timer()
                }
                // A zero delay makes the first tick run at once and the period repeats it every
                // second. Timer tasks run on a background thread, so the view work is posted with
                // runOnUiThread.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (time > 0) {
                                // The label is computed from the real clock against endTime with
                                // up to four time units. The stop decision uses only the
                                // decremented counter.
                                val f = TimeUtils.getFitTimeSpanByNow(endTime, 4)
                                findViewById<TextView>(R.id.tvTime).text = "剩余 $f 结束"
                                findViewById<TextView>(R.id.tvTime).text = MyTextUtils.setNumColor(findViewById<TextView>(R.id.tvTime).text.toString(),resources.getColor(R.color.color_ff4e1e))
                                time -= 1000
                            } else {
                                finish()
                            }
                        }
                    }
                }, 0, 1000)
            }
            2 -> {//拼团成功
                findViewById<TextView>(R.id.tvSuccess).setText("拼团成功，我们会尽快为您发货")
                findViewById<TextView>(R.id.tvSuccess).visibility = View.VISIBLE
            }
            else->{
                findViewById<TextView>(R.id.tvSuccess).setText("拼团失败")
                findViewById<TextView>(R.id.tvSuccess).visibility = View.VISIBLE
            }
        }
        // ROW with NOWRAP keeps all avatars on one line.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // 设置所有子项全部显示在一行(或一列)上。这是默认值
        layoutManager.setFlexWrap(FlexWrap.NOWRAP);
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = MyAdapter(bean.memberArr!!)
        //查看订单
        findViewById<TextView>(R.id.tvLookOrder).clickDelay {
            OrderListActivity.openMain(this@PinTuanPaySuccessActivity, 0)
            finish()
        }
        //返回首页
        findViewById<TextView>(R.id.tvGoMain).clickDelay {
            MainActivity.openMain(this@PinTuanPaySuccessActivity)
            finish()
        }
    }

    /**
     * Binds one member per item: it loads the avatar with Glide and shows the leader badge only
     * when isLeader() returns 1.
     */
    inner class MyAdapter(data: MutableList<PinTuanOrderInfoM.ResultBean.MemberArrBean>)
        : BaseQuickAdapter<PinTuanOrderInfoM.ResultBean.MemberArrBean, BaseViewHolder>(R.layout.item_pintuan_image, data) {
        override fun convert(helper: BaseViewHolder, item: PinTuanOrderInfoM.ResultBean.MemberArrBean) {
            CommonTools.showGlideImage(this@PinTuanPaySuccessActivity, item.customerAvatar!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.setVisible(R.id.isYuanZhang, item.isLeader()==1)
        }
    }

    //拼团订单详情
    private fun queryPinTuanOrderInfo() {
        // The dialog is closed in onCompleted or onError. A response that fails parsing closes it
        // without updating the screen.
        showProgressDialog()
        // The request runs on the io scheduler and results arrive on the main thread, so updataUI
        // can touch views directly. The subscription is added to mCompositeSubscription.
        mCompositeSubscription!!.add(retrofitService!!.queryPinTuanOrderInfo(CommonTools.getHeardsMap(), "1", orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the string is kept and reused for the
                        // status check and the bean parse.
                        val json = data.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = JsonUtils.parse(json, PinTuanOrderInfoM::class.java)
                                updataUI(m.result!!)
                            }
                        })
                    }
                }))
    }
}
