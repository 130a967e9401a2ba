/*
 * Lists the devices bound to the card whose id arrives as the "cardId" intent extra, and opens
 * FuWuOfSheBeiActivity for a tapped device. onCreate sets up the RecyclerView with HuiYuanAdapter
 * over mDateList and then calls queryDegacaBindList. That call runs the request on the io
 * scheduler, then on the main thread refills mDateList and refreshes the adapter. The adapter, the
 * item-click handler and the response handler all read the same mDateList instance, so it is
 * cleared and refilled in place.
 */
package com.callemex.dxt.activity.vip

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.callemex.dxtsh.bean.vip.DiJiaBindSheBeiListM
import kotlinx.android.synthetic.main.activity_bind_she_bei_list.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BindSheBeiListActivity : BaseActivity() {

    val mDateList = ArrayList<DiJiaBindSheBeiListM.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_she_bei_list)

        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "已绑设备"


        recyclerView.layoutManager = LinearLayoutManager(this)

        val mAdapter = HuiYuanAdapter(mDateList)

        // The position indexes mDateList directly, which matches the tapped row because the
        // adapter shows that same list. Passing a ResultBean to putExtra compiles only because the
        // type is Serializable or Parcelable.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, FuWuOfSheBeiActivity::class.java)
                .putExtra("bean", mDateList[position])
            goToActivity(intent,false)
        }

        recyclerView.adapter = mAdapter

        queryDegacaBindList()
    }

    private fun queryDegacaBindList() {
        // The dialog is closed in onCompleted after a successful request or in onError after a
        // failed one, so it does not stay open on either outcome.
        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.queryDegacaBindList(CommonTools.heardsMap,intent.getStringExtra("cardId"))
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
                        // A ResponseBody can be read only once, so its text is kept in isNextData
                        // and handed both to parsingReturnData and to JsonUtils.parse.
                        val isNextData = data.string()
                        CommonTools.parsingReturnData(isNextData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                val degacaBindListM = JsonUtils.parse(isNextData,DiJiaBindSheBeiListM::class.java)
                                // Clearing before addAll makes a repeated response replace the
                                // rows instead of appending duplicates.
                                mDateList.clear()
                                mDateList.addAll(degacaBindListM.result!!)

                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    internal inner class HuiYuanAdapter(data: List<DiJiaBindSheBeiListM.ResultBean>) : BaseQuickAdapter<DiJiaBindSheBeiListM.ResultBean, BaseViewHolder>(R.layout.item_dijia_bind_list, data) {
        override fun convert(helper: BaseViewHolder, item: DiJiaBindSheBeiListM.ResultBean) {

            helper.setText(R.id.tvSheBeiName,item.serialName)
                .setText(R.id.tvSheBeiMac,item.serialNumber)
                .setText(R.id.tvBindTime,item.bindTime)
        }
    }
}
