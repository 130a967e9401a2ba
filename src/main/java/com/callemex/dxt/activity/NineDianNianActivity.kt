/*
 * Shows a paged list of goods fetched from the server, reloaded on every resume and on
 * pull-to-refresh, and extended by load-more. queryNine builds location and paging parameters,
 * sends them through retrofitService on an IO thread and handles the reply on the main thread.
 * There, a parsed page replaces mDataList on refresh or is appended to it on load-more.
 * NineAdapter binds rows from that same shared list, so the list must change before
 * notifyDataSetChanged is called. Tapping a row opens GoodsDetialWebActivity with that entry's
 * spuNo.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_nine_dian_nian.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NineDianNianActivity : BaseActivity() {

    /**
     * The adapter is built on this list instance, so it is changed in place and never reassigned;
     * a new list would not reach the adapter.
     */
    var mDataList: ArrayList<HomeNewGoodsFirstBean.ResultBean> = ArrayList<HomeNewGoodsFirstBean.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine_dian_nian)

        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "超值9块9"

        rlnine.layoutManager = LinearLayoutManager(this)

        rlnine.adapter = NineAdapter(mDataList)


        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner closes after a fixed 500 ms, not when the request ends, so it can
                // vanish while the page is still loading.
                smartRefreshLayout.finishLoadmore(500)
                queryNine(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(500)
                queryNine(Constans.refresh)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen, so the list goes back
        // to page 1 each time.
        queryNine(Constans.refresh)
    }
    
    fun queryNine(type: Int) {
        showProgressDialog()
        // pageNo changes only once a page arrives, so after a failed load-more the same page is
        // asked for again.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1


        var paramsMap = HashMap<String, String>()
        // Each !! throws if Constans.cityCode, latitude or longitude is still null when a query
        // starts.
        paramsMap["cityCode"] = Constans.cityCode!!
        paramsMap["sortType"] = "1"
        paramsMap["lat"] = Constans.latitude!!
        paramsMap["lng"] = Constans.longitude!!


        var pageMap: HashMap<String, Any> = HashMap<String, Any>()
        // For example, after pages 1 and 2 have loaded, pageNo is 2, so load-more asks for page 3
        // while refresh asks for page 1.
        pageMap["pageNo"] = nextPage
        pageMap["pageSize"] = 20

        mCompositeSubscription!!.add(retrofitService!!.queryNine(CommonTools.heardsMap, CommonTools.getBodyMapForParamsAndPage(paramsMap, pageMap))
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

                    override fun onNext(responseBody: ResponseBody) {
                        // string() consumes the body, so the text is kept in respon and reused by
                        // both the parse check and Gson.
                        var respon: String = responseBody.string()
                        CommonTools.parsingReturnData(respon, object : CommonTools.Companion.OnParsingReturnListener {
                            // Only this path advances pageNo and changes the list; a reply that
                            // parsingReturnData rejects leaves both untouched.
                            override fun onParsingSuccess() {
                                var bean = Gson().fromJson(respon, HomeNewGoodsFirstBean::class.java)
                                pageNo = nextPage
                                if (type == Constans.refresh) {
                                    // Clearing only after a page arrives keeps the old rows on
                                    // screen until their replacement is ready.
                                    mDataList.clear()
                                }
                                // A null result throws here, while an empty page appends nothing
                                // and leaves the list as it was.
                                mDataList.addAll(bean.result!!)
                                rlnine.adapter!!.notifyDataSetChanged()

                            }
                        })
                    }

                }))
    }

    inner class NineAdapter : BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder> {

        constructor(data: List<HomeNewGoodsFirstBean.ResultBean>) : super(R.layout.item_nine_dian_nine, data)

        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideRoundedImage(MyApp.context!!, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic) as RoundedImageView)
            helper.setText(R.id.tvGoodsName, item.productName).setText(R.id.tvGoodsShuoMing, item.productSubTitle).setText(R.id.tvGoodsPrice, item.priceStr).setText(R.id.tvGoodsPrice2, "￥" + item.markPriceStr)
            val mPrice = helper.getView<TextView>(R.id.tvGoodsPrice2)
            // OR keeps the view's other paint flags, and rebinding a recycled row only sets the
            // same bit again.
            mPrice.paintFlags = mPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG   //中间横线
            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows, not an earlier one.
            helper.getView<LinearLayout>(R.id.llOneYuan).setOnClickListener {
                var intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                intent.putExtra("spuNo",item.spuNo)
                goToActivity(intent, false)
            }

        }

    }

}
