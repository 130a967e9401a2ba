/*
 * Lets the user pick one logistics company from a list loaded over the network and returns it to
 * the calling activity. queryWuLiuCompanyList fetches the list and refills mDataList, which
 * GoodsAdapter shows. Tapping a row clears isCheck on every entry and then sets it on the tapped
 * one. The commit button returns the first checked entry with RESULT_OK, or shows a toast and
 * stays open if none is checked.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.WuLiuCompanyListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WuLiuListActivityActivity : BaseActivity() {
    private var myAdapter: GoodsAdapter? = null
    /**
     * The adapter is built over this same list object, so updates change it in place and then
     * notify the adapter rather than replacing it.
     */
    var mDataList = ArrayList<WuLiuCompanyListM.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wu_liu_list_activity)

        findViewById<AppTitleBar>(R.id.app_title_bar).back.setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@WuLiuListActivityActivity)
        myAdapter = GoodsAdapter(mDataList)
        // The empty view shows whenever mDataList is empty, which includes before the response
        // arrives.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this@WuLiuListActivityActivity, R.mipmap.icon_no_order))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter

        findViewById<TextView>(R.id.tvCommit).clickDelay {
            var model: WuLiuCompanyListM.ResultBean? = null
            // The search stops at the first checked entry; the row click handler keeps at most one
            // entry checked.
            for (i in 0 until mDataList.size) {
                if (mDataList[i].isCheck) {
                    model = mDataList[i]
                    break
                }
            }
            if (model == null) {
                ToastUtils.showShort("请选择物流公司！")
                return@clickDelay
            }
            // The chosen company goes back under the key "wuliu", which the caller must use to
            // read it.
            setResult(Activity.RESULT_OK, Intent().putExtra("wuliu", model))
            finish()
        }

        queryWuLiuCompanyList()
    }

    //查询物流公司
    private fun queryWuLiuCompanyList() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, so
        // mDataList and the adapter are only touched from the main thread.
        mCompositeSubscription!!.add(retrofitService!!.queryWuLiuCompanyList(CommonTools.heardsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        // string() reads the response body, so its text is kept in s and reused
                        // for both the check and the Gson parse.
                        var s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var m = Gson().fromJson(s, WuLiuCompanyListM::class.java)
                                // The list is replaced only inside this success callback; clearing
                                // and refilling keeps the adapter's reference valid.
                                mDataList.clear()
                                mDataList.addAll(m.result!!)
                                findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                    override fun onCompleted() {
                        // The progress dialog is cancelled on both completion and error, so it
                        // closes whichever way the request ends.
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }
                }))
    }

    inner class GoodsAdapter(data: List<WuLiuCompanyListM.ResultBean>) : BaseQuickAdapter<WuLiuCompanyListM.ResultBean, BaseViewHolder>(R.layout.item_wuliu_gongsi, data) {
        override fun convert(helper: BaseViewHolder, item: WuLiuCompanyListM.ResultBean) {
            // The row's selected state is rebuilt from isCheck on every bind, so redrawing is what
            // moves the highlight.
            helper.getView<LinearLayout>(R.id.llAll).isSelected = item.isCheck
            helper.getView<LinearLayout>(R.id.llAll).clickDelay {
                // Clearing every flag before setting the tapped item keeps the choice single, and
                // notifyDataSetChanged redraws all rows so the previous row loses its highlight.
                for (i in 0 until mDataList.size) {
                    mDataList[i].isCheck = false
                }
                item.isCheck = true
                notifyDataSetChanged()
            }

            helper.setText(R.id.tvWuLiuName, item.name)
        }
    }
}
