/*
 * Lists goods in a two-column grid filled by a paged server query, and opens a detail web page
 * when an item is tapped. mDataList is shared by the adapter and the query callback: a refresh
 * clears it and loads page 1, a load-more appends the next page, and the adapter is notified after
 * each change. The first screen and every return to it run a refresh from onResume. Tapping an
 * item runs a detail query whose answer only chooses which spuNo the detail activity receives.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PinTuanActivity : BaseActivity() {

    /**
     * The adapter is built on this same instance, and queryPinTuan only changes it in place before
     * notifying, so replacing the list object would leave the grid showing stale rows.
     */
    var mDataList=ArrayList<HomeNewGoodsFirstBean.ResultBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine_dian_nian)
        val ivBack = findViewById<ImageView>(R.id.iv_back_title)
        ivBack.clickDelay {
            finish()
        }
        val tvOneDollar = findViewById<TextView>(R.id.tv_title_title)
        tvOneDollar.text = "拼团"

        //一行两个
        findViewById<RecyclerView>(R.id.rlnine).layoutManager =
            GridLayoutManager(this, 2)
        // Created once; later data changes reach the grid through notifyDataSetChanged on this
        // adapter.
        findViewById<RecyclerView>(R.id.rlnine).adapter =
            NineAdapter(mDataList)
        // Both gestures stop their spinner after 500 ms whether or not the request has finished;
        // rows change only when the response arrives.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object :OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(500)
                queryPinTuan(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(500)
                queryPinTuan(Constans.refresh)
            }
        })
    }
    /**
     * Runs on every return to this screen as well as on first show, so coming back from a detail
     * page reloads page 1 and drops any extra pages loaded before.
     */
    override fun onResume() {
        super.onResume()
        queryPinTuan(Constans.refresh)
    }

    fun queryPinTuan(type:Int){
        // Closed again in onCompleted or onError, so the dialog ends on both success and failure.
        showProgressDialog()
        // pageNo is inherited. A refresh asks for page 1; any other type asks for the next page.
        // pageNo moves only once that page arrives.
        val nextPage = if (type==Constans.refresh) 1 else pageNo + 1
        val hashMap: HashMap<String, Any> = HashMap<String, Any>()
        val paramMap = HashMap<String, Any>()
        paramMap["pageNo"] = nextPage
        // Example: with pageNo at 2, a load-more asks for page 3 with up to 20 goods.
        paramMap["pageSize"] =20
       mCompositeSubscription!!.add(
            retrofitService!!.queryPinTuan(CommonTools.heardsMap,CommonTools.getBodyMapForParamsAndPage(hashMap,paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<ResponseBody>{
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice below.
                        val string = t.string()
                        // Only the success callback is handled here, so any other parse result
                        // leaves mDataList and pageNo as they were.
                        CommonTools.parsingReturnData(string,object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean =
                                    Gson().fromJson<HomeNewGoodsFirstBean>(
                                        string, HomeNewGoodsFirstBean::class.java
                                    )
                                // Example: after a refresh pageNo becomes 1, and the next
                                // load-more then asks for page 2.
                                pageNo = nextPage
                                // A refresh replaces the rows with page 1, while a load-more
                                // appends to what is already shown.
                                if (type==Constans.refresh){
                                    mDataList.clear()
                                }
                                mDataList.addAll(bean.result!!)
                                // A full notify is used even when rows were only appended.
                                findViewById<RecyclerView>(R.id.rlnine).adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                })
        )
    }
    /**
     * 获取商品详情
     */
    fun queryProductDetail(spuNo: String) {
        // The request sends the stored coordinates along with the tapped spuNo.
        showProgressDialog()
        val paramMap = java.util.HashMap<String, Any?>()
        paramMap["lat"] = Constans.latitude!!
        paramMap["lng"] = Constans.longitude!!
        paramMap["spuNo"] = spuNo
        mCompositeSubscription!!.add(
            retrofitService!!.queryProductDetail(
                CommonTools.heardsMap,
                CommonTools.getBodyMapForParams(paramMap)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val string: String = t.string()
                        val baseBean: BaseM =
                            Gson().fromJson<BaseM>(string, BaseM::class.java)
                        // A "200" code takes shopSpuNo from the response; any other code falls
                        // back to the tapped spuNo, so the detail page opens either way. If the
                        // request fails, onError runs instead and nothing opens.
                        if (baseBean.code == "200") {
                            val bean = Gson().fromJson(string, TeShuGoodsBean::class.java)
                            goToActivity(
                                Intent(
                                    MyApp.context!!,
                                    GoodsDetialWebActivity::class.java
                                ).putExtra(
                                    "spuNo",
                                    bean.result.shopSpuNo
                                ), false
                            )
                        } else {
                            goToActivity(
                                Intent(
                                    MyApp.context!!,
                                    GoodsDetialWebActivity::class.java
                                ).putExtra(
                                    "spuNo",
                                    spuNo
                                ), false
                            )
                        }
                    }
                })
        )
    }
     /**
      * Inner, so each row can call queryProductDetail and pass the activity to the image loader.
      */
     inner class NineAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) :
        BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(
            R.layout.item_pintuan, data) {

        /**
         * The location is the province and city names joined with no separator, and the ratio is
         * shown with a percent sign appended.
         */
        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideImage(this@PinTuanActivity,item.carouselImageStr!!,helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.tvGoodsName, item.productName)
                .setText(R.id.tvGoodsPrice, item.markPriceStr)
                .setText(R.id.tvPosition, item.provinceName + item.cityName)
                .setText(R.id.tvReturnRate, item.didouRatio.toString()+"%")
                .setText(R.id.tv_stroe_name,item.companyName)
                .setText(R.id.tvGoodsModle,"拼团")
            // A tap anywhere on the item container starts the detail query for that row's spuNo.
            helper.getView<LinearLayout>(R.id.llItemContainer).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    queryProductDetail(item.spuNo)
                }

            })
        }

    }
}
