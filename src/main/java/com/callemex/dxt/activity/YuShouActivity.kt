/*
 * Shows a two-column grid of presale goods loaded page by page, and opens a goods detail web page
 * when an item is tapped. onResume and the pull-to-refresh/load-more listener both call
 * queryPinTuan. It sends the page request on an IO thread, then on the main thread parses the
 * reply into mDataList, the list the adapter was built on, and notifies the adapter. pageNo is not
 * declared in this class and is advanced only after a successful parse. Tapping an item calls
 * queryProductDetail, which looks up the product and then starts GoodsDetialWebActivity.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_nine_dian_nian.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class YuShouActivity : BaseActivity() {


    /**
     * The adapter is constructed with this same list object, so pages are applied by clearing and
     * adding to it in place rather than by assigning a new list.
     */
    var mDataList = ArrayList<HomeNewGoodsFirstBean.ResultBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nine_dian_nian)
        iv_back_title.clickDelay {
            finish()
        }

        tv_title_title.text = "新品预售"


        // Two items per row.
        rlnine.layoutManager = GridLayoutManager(this, 2)
        rlnine.adapter = NineAdapter(mDataList)

        smartRefreshLayout.setOnRefreshLoadmoreListener(object :OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner is closed after 500 ms whether or not the request has finished; the
                // progress dialog shown by queryPinTuan covers the rest of the wait.
                smartRefreshLayout.finishLoadmore(500)
                queryPinTuan(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(500)
                queryPinTuan(Constans.refresh)
            }

        })

    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen reloads page 1, so a list grown by load-more is cut back to
        // the first page.
        queryPinTuan(Constans.refresh)
    }

    fun queryPinTuan(type: Int) {
        showProgressDialog()

        // A refresh restarts at page 1, and any other type asks for the next page; pageNo moves
        // only once that page arrives.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1


        val requestMap: HashMap<String, Any> = HashMap()
        val pageMap: HashMap<String, Any> = HashMap()
        pageMap["pageNo"] = nextPage
        // With 20 items per page, after two successful load-mores pageNo is 3 and the list holds
        // up to 60 items.
        pageMap["pageSize"] = 20


        mCompositeSubscription!!.add(
            retrofitService!!.queryYuShou(
                CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(requestMap, pageMap)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    // The dialog is dismissed here on success or in onError on failure, so it
                    // closes on either outcome.
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the string is kept and reused for
                        // both the status check and the Gson parse.
                        val dataString = data.string()

                        // Only the success callback is supplied, so a reply that fails this check
                        // leaves the list and pageNo unchanged.
                        CommonTools.parsingReturnData(dataString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                var bean = Gson().fromJson(dataString, HomeNewGoodsFirstBean::class.java)
                                // Because pageNo moves only here, a failed load-more asks for the
                                // same page again next time.
                                pageNo = nextPage

                                // A refresh empties the list first so page 1 replaces it; a
                                // load-more keeps the list and appends the new page.
                                if (type == Constans.refresh) {
                                    mDataList.clear()

                                }

                                mDataList.addAll(bean.result!!)
                                rlnine!!.adapter!!.notifyDataSetChanged()
                            }
                        })

                    }
                }))

    }


    inner class NineAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) :
        BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(
            R.layout.item_pintuan,
            data
        ) {

        /**
         * Binds one grid cell: the location is provinceName and cityName joined with no separator,
         * and the discount is didouRatio followed by a percent sign.
         */
        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideImage(
                this@YuShouActivity,
                item.carouselImageStr!!, helper.getView<View>(R.id.ivGoodsPic) as ImageView
            )

            helper.setText(R.id.tvGoodsName, item.productName)
                .setText(R.id.tvGoodsPrice, item.markPriceStr)
                .setText(R.id.tvGoodsSale, item.provinceName + item.cityName)
                .setText(R.id.tv_discount, item.didouRatio.toString() + "%")
                .setText(R.id.tv_punchase, item.companyName)
                .setText(R.id.tvGoodsModle, "预售")
            // A new listener is set on every bind, so a recycled cell always opens the item it
            // currently shows.
            helper.getView<LinearLayout>(R.id.llItem).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    queryProductDetail(item.spuNo!!)
                }

            })

        }


    }


    /**
     * 查询商品详情
     */
    fun queryProductDetail(spuNo: String) {

        showProgressDialog()

        val requestMap: HashMap<String, Any> = HashMap()

        // Both coordinates are force-unwrapped, so this throws if Constans has no location yet.
        requestMap["lat"] = Constans.latitude!!
        requestMap["lng"] = Constans.longitude!!
        requestMap["spuNo"] = spuNo

        mCompositeSubscription!!.add(
            retrofitService!!.queryProductDetail(
                CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(
                    requestMap
                )
            )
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
                        val data = data.string()

                        // Parsed first as BaseM only to read the status code before choosing how
                        // to parse the full reply.
                        val o3 = Gson().fromJson(data, BaseM::class.java)
                        val code = o3.code

                        // On "200" the detail page receives result.shopSpuNo; on any other code it
                        // falls back to the tapped spuNo. Either way a page opens once a reply
                        // arrives, while onError opens nothing.
                        when (code) {
                            "200" -> {
                                val productBean = Gson().fromJson(data, TeShuGoodsBean::class.java)
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", productBean.result!!.shopSpuNo)
                                goToActivity(intent, false)
                            }
                            else -> {

                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", spuNo)
                                goToActivity(intent, false)

                            }
                        }


                    }
                }))
    }


}
