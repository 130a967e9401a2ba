/*
 * Shows a pull-to-refresh, paged list of newly opened shops, each row holding a nested
 * three-column grid of that shop's products. initView wires the refresh layout and the outer
 * adapter, then either loads page one or opens the login screen. getData sends the location
 * constants and page number, and on a successful parse replaces or extends mNewShopDataList before
 * notifying the adapter. pageNo only moves forward after a response parses successfully.
 */
package com.callemex.dxt.activity.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.user.LoginActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.HomeNewShopFirstBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.widget.AppTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 首页——》新店开业 更多列表
 */
class ShopNewOpenActivity : BaseActivity() {

    /**
     * The outer adapter is given this exact list, so it must only be changed in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    internal var mNewShopDataList = ArrayList<HomeNewShopFirstBean.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_new_open)
        initView()
    }

    private fun initView() {
        val appTitleBar = findViewById(R.id.app_title_bar) as AppTitleBar
        appTitleBar.back.setOnClickListener { finish() }
        (findViewById(R.id.smartRefreshLayout) as SmartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {

                // The spinner is closed after a fixed 500 ms whether or not the request has
                // finished.
                getData(Constans.loadmore)

                (findViewById(R.id.smartRefreshLayout) as SmartRefreshLayout).finishLoadmore(500)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData(Constans.refresh)
                (findViewById(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh(500)
            }
        })

        (findViewById(R.id.recyclerViewShop) as RecyclerView).layoutManager = android.support.v7.widget.LinearLayoutManager(MyApp.context)
        (findViewById(R.id.recyclerViewShop) as RecyclerView).adapter = XinDianAdapter(mNewShopDataList)

        // The list stays empty for a logged-out user; nothing here reloads it on return from
        // login.
        if (isLogin()) {
            getData(Constans.refresh)

        } else {
            LoginActivity.openMain(this)
        }
    }

    private fun getData(type: Int) {
        // A refresh always asks for page 1; a load more with pageNo 3 asks for page 4. pageNo
        // itself is set only on success, so a failed load more asks for the same page again.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1

        val areaMap = HashMap<String, Any>()
        areaMap.clear()
        // These non-null assertions throw if the city or coordinates have not been set before this
        // screen opens.
        areaMap["cityCode"] = Constans.cityCode!!
        areaMap["lat"] = Constans.latitude!!
        areaMap["lng"] = Constans.longitude!!

        val parmsMap = HashMap<String, Any>()
        parmsMap.clear()
        parmsMap["pageNo"] = nextPage
        // The page size goes out as the string "20", while pageNo is sent as an Int.
        parmsMap["pageSize"] = "20"

        showProgressDialog()
        // The call runs on the IO scheduler and its callbacks on the main thread, so onNext may
        // touch views and the list directly.
        mCompositeSubscription!!.add(retrofitService!!.queryHomeNewShopList(CommonTools.heardsMap, CommonTools.getBodyMapForParamsAndPage(areaMap, parmsMap))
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

                        // A response body can be read only once, so the text is kept in s and used
                        // for both the status check and the Gson parse.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val homeNewShopFirstBean = Gson().fromJson(s, HomeNewShopFirstBean::class.java)
                                pageNo = nextPage
                                // A refresh clears the old rows before the new page is added; a
                                // load more keeps them and appends.
                                if (type == Constans.refresh) {//刷新
                                    mNewShopDataList.clear()
                                }

                                // A successful response with a null result throws here.
                                mNewShopDataList.addAll(homeNewShopFirstBean.result!!)
                                (findViewById(R.id.recyclerViewShop) as RecyclerView).adapter!!.notifyDataSetChanged()
                            }
                        })

                    }

                }))


    }

    /**
     * Binds one product cell in a row's nested grid: cover image, marked price and name.
     */
    inner class GoodsAdapter(data: List<HomeNewShopFirstBean.ResultBean.ProductArrBean>) : BaseQuickAdapter<HomeNewShopFirstBean.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_shouye_fujin_goods, data) {

        override fun convert(helper: BaseViewHolder, item: HomeNewShopFirstBean.ResultBean.ProductArrBean) {

            CommonTools.showGlideRoundedImage(MyApp.context!!, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic) as RoundedImageView)
            helper.setText(R.id.tv_price, item.markPriceStr)
            helper.setText(R.id.tv_goods_name, item.productName)
        }
    }

    inner class XinDianAdapter(data: List<HomeNewShopFirstBean.ResultBean>) : BaseQuickAdapter<HomeNewShopFirstBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_fujin, data) {

        override fun convert(helper: BaseViewHolder, item: HomeNewShopFirstBean.ResultBean) {
            CommonTools.showGlideRoundedImage(MyApp.context!!, item.shopInfo!!.companyLogo!!, helper.getView(R.id.ivShopPic) as RoundedImageView)
            // tvMore reads, for example, companyName + "还有" + 3 + "家 >>" when nearShopSize is 3.
            // Visibility is set below.
            helper.setText(R.id.tvName, item.shopInfo!!.shopName).setText(R.id.tvAddress, item.shopInfo!!.shopAddress).setText(R.id.tvJvLi, item.shopInfo!!.distanceStr).setText(R.id.tvPingFen, item.shopInfo!!.goodRatio).setText(R.id.tvMore, item.shopInfo!!.companyName + "还有" + item.nearShopSize + "家 >>")
                    .setOnClickListener(R.id.llItemShouYeXinDian, View.OnClickListener {
                        // fastClick drops a tap that comes too soon after the last one, so a
                        // double tap opens the detail screen only once.
                        if (fastClick())
                            return@OnClickListener
                        ShopDetailsActivity.openMain(MyApp.context!!, item.shopInfo!!.companyType, item.shopInfo!!.shopId)
                    })
                    .setOnClickListener(R.id.tvMore, View.OnClickListener {
                        ShopAllActivity.openMain(this@ShopNewOpenActivity,item.shopInfo!!.companyId,item.shopInfo!!.shopId)
                    })

            // companyType 1 and 2 each get their own badge; any other value, including 0, gets the
            // third icon.
            if (item.shopInfo!!.companyType == 1) {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_shitidian)
            } else if (item.shopInfo!!.companyType == 2) {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qijiandian)
            } else {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qiyedian)
            }

            if (item.nearShopSize > 0) {
                helper.getView<View>(R.id.tvMore).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.tvMore).visibility = View.GONE
            }

            val recyclerViewGoods = helper.getView<RecyclerView>(R.id.recyclerViewIndex)
            // A null productArr throws here. A non-empty one gets a new layout manager and a new
            // GoodsAdapter on every bind.
            if (!item.productArr!!.isEmpty()) {
                recyclerViewGoods.visibility = View.VISIBLE
                recyclerViewGoods.layoutManager = GridLayoutManager(MyApp.context, 3)
                recyclerViewGoods.adapter = GoodsAdapter(item.productArr!!)
            } else {
                recyclerViewGoods.visibility = View.GONE
            }

            // Touches on the product grid would not reach the row, so an ACTION_UP is passed to
            // the row's click handler. Returning false leaves the event unconsumed for the grid
            // itself.
            recyclerViewGoods.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_UP) {
                        helper.getView<LinearLayout>(R.id.llItemShouYeXinDian).performClick()
                    }
                    return false
                }
            })
        }
    }
}
