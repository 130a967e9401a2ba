/*
 * Shows a paged list of DiDouBean records, with a count passed in through the intent extra
 * "didou_num". onCreate binds FuJinAdapter to mDataList, starts the first refresh and hooks
 * pull-to-refresh and load-more up to diDouList. diDouList sends the page parameters and parses
 * the reply on the main thread. It then clears or appends mDataList before notifying the adapter.
 * pageNo, shared with BaseActivity, changes only after a page parses, so a failed request means
 * the next one asks for the same page again.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.DiDouBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_my_di_dou.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyDiDouActivity : BaseActivity() {
    private var myAdapter: FuJinAdapter? = null
    /**
     * The adapter is built on this same list object, so diDouList changes it in place and then
     * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old rows.
     */
    var mDataList = arrayListOf<DiDouBean.ResultBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_di_dou)
        setStatusBar(resources.getColor(R.color.color_touming), true, false)
        // The text is used as-is; if the extra is missing, getStringExtra returns null and the
        // view shows nothing.
        tv_di_dou_num.text=intent.getStringExtra("didou_num")

        ivBack.clickDelay {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // The adapter shows this view whenever mDataList is empty, including before the first page
        // arrives.
        myAdapter!!.emptyView=CommonTools.getEmptyView(this)
        recyclerView.adapter = myAdapter
        // Loads page 1 at once, because the listener below only reacts to gestures.
        diDouList(Constans.refresh)
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                diDouList(Constans.refresh)
                // The spinner closes on a 500 ms timer whether or not the request has finished;
                // the progress dialog follows the request instead.
                smartRefreshLayout.finishRefresh(500)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                diDouList(Constans.loadmore)
                smartRefreshLayout.finishLoadmore(500)
            }
        })
    }

    //种豆收入列表
    fun diDouList(type: Int) {
        // pageNo comes from BaseActivity. Refresh restarts at 1, and any other type asks for the
        // page after it; pageNo moves only once that page arrives. Pages are 1-based.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        // No filter fields are sent; only params2 holds values.
        var params = HashMap<String, Any>()
        var params2 = mutableMapOf<String, Any>()
        params2.put("pageNo", nextPage)
        params2.put("pageSize", 20)
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.diDouList(
                        CommonTools.getHeardsMap(),
                        CommonTools.getBodyMapForParamsAndPage(params, params2)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onNext(data: ResponseBody) {
                                // string() reads the body once, so s is kept for both the status
                                // check and the Gson parse below.
                                var s = data.string()
                                CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        var bean = Gson().fromJson(s, DiDouBean::class.java)
                                        // Example: pageNo is 2 and load-more asks for 3; pageNo
                                        // becomes 3 only here, inside the success callback.
                                        pageNo = nextPage
                                        if (type == Constans.refresh) {
                                            // Clearing waits for a parsed page, so a failed
                                            // refresh keeps the old rows visible.
                                            mDataList.clear()
                                        }
                                        // result is asserted non-null, so a success reply without
                                        // it throws here.
                                        mDataList.addAll(bean.result!!)
                                        recyclerView.adapter!!.notifyDataSetChanged()
                                    }
                                })
                            }

                            override fun onCompleted() {
                                // onCompleted and onError both close the dialog that diDouList
                                // opened.
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                            }
                        })
        )
    }

    internal inner class FuJinAdapter(data: List<DiDouBean.ResultBean>) : BaseQuickAdapter<DiDouBean.ResultBean, BaseViewHolder>(R.layout.item_xiaofei_detail, data) {
        override fun convert(helper: BaseViewHolder, item: DiDouBean.ResultBean) {
            helper.setText(R.id.tv_id, item.id)
            // Only paymentType 1 counts as income with a plus sign. Every other value is shown as
            // spending with a minus sign; for example, bean 5 with paymentType 2 shows "-5".
            if (item.paymentType == 1) {
                helper.setText(R.id.tv_use_type, "收入")
                helper.setText(R.id.tv_didou_number, "+" + item.bean)
            } else {
                helper.setText(R.id.tv_use_type, "支出")
                helper.setText(R.id.tv_didou_number, "-" + item.bean)
            }
            // In the same way, only flowType 1 gets the WeChat label, and all other values fall
            // back to the other-payment label.
            if (item.flowType == 1) {
                helper.setText(R.id.tv_pay_type, "微信")
            } else {
                helper.setText(R.id.tv_pay_type, "其他支付")
            }
        }
    }
}
