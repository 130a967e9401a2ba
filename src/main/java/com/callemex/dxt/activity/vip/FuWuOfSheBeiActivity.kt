/*
 * Shows the services bound to one device. onCreate takes a serialized device bean from the
 * launching intent, fills the header text, then requests that device's service list by serial
 * number. The request runs on the IO scheduler, is held in the base class subscription holder, and
 * is delivered on the main thread to QueryObserver, which dismisses the progress dialog and, when
 * parsing succeeds, gives the list to a HuiYuanAdapter.
 */
package com.callemex.dxt.activity.vip

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.callemex.dxtsh.bean.vip.DiJiaBindSheBeiFuWuListM
import com.callemex.dxtsh.bean.vip.DiJiaBindSheBeiListM
import kotlinx.android.synthetic.main.activity_fu_wu_of_she_bei.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FuWuOfSheBeiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fu_wu_of_she_bei)

        iv_back_title.clickDelay { finish() }

        tv_title_title.text = "设备服务"

        // The launching intent must carry a ResultBean under "bean"; the cast to a non-null type
        // throws if it is missing.
        val bean = intent.getSerializableExtra("bean") as DiJiaBindSheBeiListM.ResultBean


        tvSeBeiName.text = bean.serialName
        tvSeBeiNo.text = "设备串号：" + bean.serialNumber
        tvBindTime.text = "绑定时间：" + bean.bindTime

        // A null serial number throws here, before any request is made.
        queryDegacaBindFuWuList(bean.serialNumber!!)


    }

    /**
     * 获取绑定的设备服务列表
     */
    private fun queryDegacaBindFuWuList(serialNumber: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryDegacaBindFuWuList(CommonTools.heardsMap, serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QueryObserver()))
    }


    private inner class QueryObserver : Observer<ResponseBody> {

        /**
         * The dialog is dismissed on both completion and error, so a failed request does not leave
         * it showing.
         */
        override fun onCompleted() {
            cancelProgressDialog()
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            cancelProgressDialog()
        }

        override fun onNext(responseBody: ResponseBody) {
            // The body can be read only once, so the same string is used for both the status check
            // and the parse.
            val resultJson = responseBody.string()

            CommonTools.parsingReturnData(resultJson, object : CommonTools.Companion.OnParsingReturnListener {
                override fun onParsingSuccess() {
                    val m = JsonUtils.parse(resultJson, DiJiaBindSheBeiFuWuListM::class.java)

                    recyclerView.layoutManager = LinearLayoutManager(this@FuWuOfSheBeiActivity)
                    // A null result list throws here.
                    recyclerView.adapter = HuiYuanAdapter(m.result!!)
                }

            })
        }
    }

    inner class HuiYuanAdapter(listData: List<DiJiaBindSheBeiFuWuListM.ResultBean>) :
            BaseQuickAdapter<DiJiaBindSheBeiFuWuListM.ResultBean, BaseViewHolder>(R.layout.item_dijia_bind_sebei_fuwu_list, listData) {
        override fun convert(helper: BaseViewHolder, item: DiJiaBindSheBeiFuWuListM.ResultBean) {
            helper.setText(R.id.tvFuWuName, item.serveName)
                    .setText(R.id.tvOverOfTime, "有效期至：" + item.dueTime)

        }
    }
}
