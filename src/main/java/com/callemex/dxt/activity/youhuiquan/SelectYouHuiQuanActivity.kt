/*
 * Shows the coupons available for an order, lets the user tick one, and returns it to the caller.
 * The request parameters type, targetId and productModel come from the launching intent. mDataList
 * is shared by the fetch, the adapter and the title action. The fetch refills it and notifies the
 * adapter, a row click rewrites its isCheck flags, and the action scans it for a checked entry to
 * send back as the Serializable extra "youhuiquan" with RESULT_OK. Pull-to-refresh runs the fetch
 * again.
 */
package com.callemex.dxt.activity.youhuiquan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.YouHuiQuanListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.io.Serializable
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SelectYouHuiQuanActivity : BaseActivity() {
    /**
     * The adapter is built over this same list instance, so new data reaches the screen only
     * through in-place clear/addAll followed by notifyDataSetChanged, never by reassigning the
     * field.
     */
    var mDataList = ArrayList<YouHuiQuanListBean.ResultBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_you_hui_quan)
        val titleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        titleBar.back.setOnClickListener { finish() }
        titleBar.action.setTextColor(resources.getColor(R.color.color_ff4e1e))
        initData()
        // The first checked coupon is returned and the activity finishes; return@clickDelay leaves
        // the lambda, so the toast below is skipped.
        titleBar.action.clickDelay {
            for (i in mDataList.indices) {
                if (mDataList[i].isCheck) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("youhuiquan", mDataList[i] as Serializable))
                    finish()
                    return@clickDelay
                }
            }
            // Reached when no entry is checked, including when the list is empty.
            ToastUtils.showShort("请选择优惠券！")
        }
    }

    /**
     * Wires refresh, disables load-more, attaches the adapter with its empty view, then reads data
     * to start the first fetch.
     */
    fun initData() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            // Load-more is disabled below, so this only closes the footer after 400 ms.
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
            }

            // The header closes after a fixed 400 ms whatever the request does; reading data then
            // sends a fresh request.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                data
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        var adpters: FuJinAdapter = FuJinAdapter(mDataList)
        adpters.emptyView = CommonTools.getEmptyView(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adpters
        data
    }

    /**
     * A Unit-typed property whose getter sends the coupon request, so each read of data is one
     * network call, and its result arrives later on the main thread.
     */
    private val data: Unit
        private get() {
            var map = java.util.HashMap<String, String>()
            map.clear()
            map["type"] = intent.getStringExtra("type")
            map["targetId"] = intent.getStringExtra("targetId")
            map["productModel"] = intent.getStringExtra("productModel")
            // The dialog shown here is dismissed in onCompleted or onError.
            showProgressDialog()
            // The call runs on the io scheduler and delivers on the main thread, so mDataList and
            // the adapter are only touched on the UI thread; the subscription is kept in
            // mCompositeSubscription.
            mCompositeSubscription!!.add(retrofitService!!.confirmOrderCouponQuery(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                            // The body can be read only once, so the string is kept and used both
                            // for the parse check and for Gson.
                            val str = data.string()
                            // The list is replaced only on onParsingSuccess; otherwise the rows
                            // already shown stay.
                            CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    var bean: YouHuiQuanListBean = Gson().fromJson(str, YouHuiQuanListBean::class.java)
                                    mDataList.clear()
                                    // bean.result!! throws if the response has no result.
                                    mDataList.addAll(bean.result!!)
                                    // This is the FuJinAdapter attached in initData.
                                    findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                                }
                            })
                        }
                    })
            )
        }

    /**
     * Inner class so row clicks can reach mDataList and the activity's resources.
     */
    inner class FuJinAdapter(data: List<YouHuiQuanListBean.ResultBean>) : BaseQuickAdapter<YouHuiQuanListBean.ResultBean, BaseViewHolder>(R.layout.item_select_youhuiquan, data) {
        override fun convert(helper: BaseViewHolder, item: YouHuiQuanListBean.ResultBean) {
            val ivCheck: ImageView = helper.getView(R.id.ivCheck)
            val tvUseYouHuiQuan: TextView = helper.getView(R.id.tv_use_youhuiquan)
            // The icon mirrors item.isCheck on every bind, which the click handler relies on.
            ivCheck.isSelected = item.isCheck
            val ivItemBg: ImageView = helper.getView(R.id.ivItemBg)
            tvUseYouHuiQuan.visibility = View.GONE
            helper.setText(R.id.tvShuoMing, item.remark)
                    .setText(R.id.tvYouXiaoQi, "到期时间：" + item.expireTime + "     " + item.companyName)
                    .setOnClickListener(R.id.llAll, object : View.OnClickListener {
                        // Every flag is cleared, then this row flips based on its shown state. A
                        // checked row ends unchecked, and an unchecked row becomes the only
                        // checked one. notifyDataSetChanged rebinds all rows so the other icons
                        // clear too.
                        override fun onClick(v: View) {
                            for (i in mDataList.indices) {
                                mDataList[i].isCheck = false
                            }
                            ivCheck.isSelected = !ivCheck.isSelected
                            item.isCheck = ivCheck.isSelected
                            notifyDataSetChanged()
                        }
                    })
            // isPack 0 selects an ordinary coupon laid out by type; any other value selects the
            // package layout.
            when (item.isPack) {
                0 -> {
                    tvUseYouHuiQuan.setTextColor(resources.getColor(R.color.color_EE6F5D))
                    // For a type other than 1 or 2, the views not set here keep whatever the
                    // recycled holder showed last.
                    when (item.type) {
                        1 -> {
                            ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_zhekou)
                            (helper.getView<View>(R.id.tvManJianName) as TextView).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.tvYouXiaoQi) as TextView).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.tvManZhuPrice) as TextView).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.llZheKou) as LinearLayout).visibility = View.GONE
                            (helper.getView<View>(R.id.ll_price) as LinearLayout).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.tvNullView) as TextView).visibility = View.VISIBLE
                            helper.setText(R.id.tvManJianName, item.name)
                            helper.setText(R.id.youPrice, item.priceStr)
                            // Only moneyType 2 shows a threshold. For example, thresholdStr "100"
                            // gives "满100可用"; any other moneyType shows "无使用门槛".
                            if (item.moneyType == 2)
                                helper.setText(R.id.tvManZhuPrice, "满" + item.thresholdStr + "可用")
                            else
                                helper.setText(R.id.tvManZhuPrice, "无使用门槛")
                        }
                        2 -> {
                            ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_zhekou)
                            (helper.getView<View>(R.id.tvManJianName) as TextView).visibility = View.GONE
                            (helper.getView<View>(R.id.tvYouXiaoQi) as TextView).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.llZheKou) as LinearLayout).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.ll_price) as LinearLayout).visibility = View.GONE
                            // discount is divided by 10 as a float, so 85 displays as "8.5".
                            helper.setText(R.id.tvZheKouBi, (item.discount.toFloat() / 10).toString())
                            (helper.getView<View>(R.id.tvManZhuPrice) as TextView).visibility = View.VISIBLE
                            (helper.getView<View>(R.id.tvNullView) as TextView).visibility = View.VISIBLE
                            if (item.moneyType == 2)
                                helper.setText(R.id.tvManZhuPrice, "满" + item.thresholdStr+"可用")
                            else
                                helper.setText(R.id.tvManZhuPrice, "无使用门槛")
                        }
                    }
                }
                else -> {
                    // Package coupons hide the name, threshold and discount views and show the
                    // price over the package background.
                    tvUseYouHuiQuan.setTextColor(resources.getColor(R.color.color_733de1))
                    ivItemBg.setImageResource(R.mipmap.icon_youhuiquan_libaoquan)
                    (helper.getView<View>(R.id.tvManJianName) as TextView).visibility = View.GONE
                    (helper.getView<View>(R.id.tvManZhuPrice) as TextView).visibility = View.GONE
                    (helper.getView<View>(R.id.tvYouXiaoQi) as TextView).visibility = View.VISIBLE
                    helper.setText(R.id.tvYouXiaoQi, "到期时间：" + item.expireTime + "     " + item.companyName)
                    (helper.getView<View>(R.id.llZheKou) as LinearLayout).visibility = View.GONE
                    (helper.getView<View>(R.id.tvNullView) as TextView).visibility = View.GONE
                    (helper.getView<View>(R.id.youPrice) as TextView).visibility = View.VISIBLE
                    helper.setText(R.id.youPrice, item.priceStr)
                    // Package rules are listed two per line
                    var content = ""
                    // Rules at odd indexes join their line with three spaces and even ones after
                    // the first start a new line. For example, rules A,B,C,D,E give "A   B\nC
                    // D\nE". An empty childArr gives an empty string, and a null one throws.
                    for (i in item.childArr!!.indices) {
                        if (i == 0)
                            content = content + item.childArr!![i].rule
                        else if (i % 2 != 0)
                            content = content + "   " + item.childArr!![i].rule
                        else
                            content = content + "\n" + item.childArr!![i].rule
                    }
                    // Replaces the remark set earlier in this bind, so package rows show their
                    // rules instead.
                    helper.setText(R.id.tvShuoMing, content)
                }
            }
        }
    }

}
