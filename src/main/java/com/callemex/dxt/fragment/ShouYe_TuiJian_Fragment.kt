/*
 * Shows recommended goods in a two-column grid, filtered by the current city and by a sort mode
 * that two tabs switch between. queryHomeRecommendList sends cityCode and sortType, parses the
 * reply into HomeTuiJianM and replaces the contents of mDataList, which the inner adapter renders.
 * Tapping an item calls queryProductDetail, which looks up the product and then opens the detail
 * web page. Each request shows a progress dialog, closes it on completion or error, and is added
 * to mCompositeSubscription.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.HomeTuiJianM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_shouye_tuijian.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShouYe_TuiJian_Fragment : BaseFragment() {
    /**
     * The adapter is built on this same list instance, so refreshes clear and refill it in place
     * and never reassign it.
     */
    var mDataList: ArrayList<HomeTuiJianM.ResultBean> = ArrayList()
    private var myAdapter: FuJinAdapter? = null

    //1-默认 2-仅附近
    private var sortType = "1"

    override fun initView(): Int {
        return R.layout.fragment_shouye_tuijian
    }

    /**
     * Wires the grid, the two sort tabs and the refresh button, then loads the first page with the
     * default sort.
     */
    override fun initData() {
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        myAdapter = FuJinAdapter(mDataList)
        // The empty view appears whenever mDataList holds no items, including before the first
        // response arrives.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!))
        recyclerView.adapter = myAdapter

        tvMoRen.clickDelay {
            // This tab only acts when the other mode is active, so tapping the already selected
            // tab sends no request.
            if (sortType == "2") {
                tvMoRen.setTextColor(resources.getColor(R.color.color_ff4e1e))
                tvMoRen.background = resources.getDrawable(R.drawable.share_kuangff4e1e_round22)
                tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvOnlyFuJin.background = resources.getDrawable(R.drawable.share_kuanga0_round22)
                sortType = "1"
                queryHomeRecommendList()
            }
        }
        tvOnlyFuJin.clickDelay {
            if (sortType == "1") {
                // The toast is only a prompt: the mode still switches and the request is still
                // sent with the current cityCode.
                if (Constans.cityCode=="") {
                    ToastUtils.showShort("请选择当前城市！")
                }
                tvMoRen.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvMoRen.background = resources.getDrawable(R.drawable.share_kuanga0_round22)
                tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_ff4e1e))
                tvOnlyFuJin.background = resources.getDrawable(R.drawable.share_kuangff4e1e_round22)
                sortType = "2"
                queryHomeRecommendList()
            }
        }

        // Re-sends the same request with the current sortType, so whatever the server returns
        // replaces the grid.
        llHuanYiPi.clickDelay {
            queryHomeRecommendList()
        }

        queryHomeRecommendList()
    }

    /**
     * 根据商品编号查询商品
     */
    fun queryProductDetail(spuNo: String) {
        // Looks up the product by spuNo and opens GoodsDetialWebActivity. The spuNo it passes on
        // depends on the reply, and a failed request opens nothing.
        showProgressDialog()

        val map = HashMap<String, String>()
        // The !! makes this throw if no location has been stored in Constans yet.
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        map["spuNo"] = spuNo
        mCompositeSubscription!!.add(
            retrofitService!!.queryProductDetail(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(map)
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

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        val baseM = Gson().fromJson<BaseM>(string, BaseM::class.java)
                        // The body is parsed twice: first as BaseM to read the code, then as
                        // TeShuGoodsBean only when the code is "200".
                        if (baseM.code=="200"){
                            // On success the detail page opens with the shopSpuNo from the reply.
                            // With any other code it opens with the spuNo that was tapped.
                            val returnData = Gson().fromJson<TeShuGoodsBean>(string, TeShuGoodsBean::class.java)
                            // 跳转商品详情页
                            goToActivity(
                                Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                    .putExtra("spuNo", returnData.result.shopSpuNo)
                            )
                        }else{
                            // 跳转商品详情页
                            goToActivity(
                                Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                    .putExtra("spuNo", spuNo)
                            )
                        }
                    }

                })
        )

    }

    /**
     * 为你推荐
     */
    fun queryHomeRecommendList() {
        // The sort mode is read when the request is built, so a tab must set sortType before
        // calling this.
        showProgressDialog()

        val map = HashMap<String, String>()
        // A null cityCode throws here before any request is sent, while an empty one is sent as
        // is.
        map["cityCode"] = Constans.cityCode!!
        map["sortType"] = sortType
        mCompositeSubscription!!.add(
            retrofitService!!.queryHomeRecommendList(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(map)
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

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        // The list is only replaced when parsingReturnData reports success, so on
                        // any other outcome the grid keeps its previous items.
                        CommonTools.parsingReturnData(string,
                            object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val model = Gson().fromJson<HomeTuiJianM>(
                                        string,
                                        HomeTuiJianM::class.java
                                    )

                                    // Clearing and refilling keeps the adapter's reference valid,
                                    // and notifyDataSetChanged then redraws the whole grid.
                                    mDataList.clear()
                                    mDataList.addAll(model.result!!)
                                    recyclerView.adapter!!.notifyDataSetChanged()
                                }
                            })

                    }

                })
        )
    }

    /**
     * An inner class so that its click handler can call the fragment's queryProductDetail.
     */
    inner class FuJinAdapter(data: List<HomeTuiJianM.ResultBean>) :
        BaseQuickAdapter<HomeTuiJianM.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {
        override fun convert(helper: BaseViewHolder, item: HomeTuiJianM.ResultBean) {
            CommonTools.showGlideImage(
                context!!,
                item.carouselImageStr!!,
                helper.getView(R.id.ivGoodsPic)
            )

            // The location line joins provinceName and cityName with no separator, and didouRatio
            // is shown with a percent sign, so 5 is displayed as "5%".
            helper.setText(R.id.tvGoodName,item.productName)
                .setText(R.id.tvZhiPrice,item.markPriceStr)
                .setText(R.id.tvPosition,item.provinceName+item.cityName)
                .setText(R.id.tvTuiJianBi,"${item.didouRatio}%")
                .setText(R.id.tvShop,item.shopName)

            // The whole item row is the click target, and each tap starts a new detail request for
            // that item's spuNo.
            helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                queryProductDetail(item.spuNo!!)
            }
        }
    }

}
