/*
 * Shows the goods of one shop category in a refreshable list that switches between a two-column
 * grid and a single-column list, sorted by one of four orders sent to the server. The launching
 * Intent, built by openMain, carries the title, the category id and the shop id, and
 * queryShopGoodsList reads the ids again on each request. Sort tabs, pull-to-refresh and load-more
 * all go through queryShopGoodsList, which fills the shared mDataList that the inner adapter
 * draws. Tapping a row calls queryProductDetail, which asks the server about the product and then
 * opens the web detail screen with either a returned shop SPU number or the tapped one.
 */
package com.callemex.dxt.activity.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.FenLeiGoodsListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_shop_goods_list.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShopGoodsListActivity : BaseActivity() {

    /**
     * Extra keys shared by openMain and the getStringExtra reads in onCreate and
     * queryShopGoodsList; changing a key on one side only makes the read return null.
     */
    companion object {
        val POSITION_title = "position_title"
        val POSITION_id = "position_id"
        val POSITION_shopId = "position_shopId"

        /**
         * Packs the three strings under the keys above; id later goes out as classifyId and shopId
         * as shopId in each list request.
         */
        fun openMain(context: Context, title: String, id: String, shopId: String) {
            val intent = Intent(context, ShopGoodsListActivity::class.java)
            intent.putExtra(POSITION_title, title)
            intent.putExtra(POSITION_id, id)
            intent.putExtra(POSITION_shopId, shopId)
            context.startActivity(intent)
        }
    }

    /**
     * 列表数据
     */
    var mDataList: ArrayList<FenLeiGoodsListM.ResultBean> = ArrayList()
    /**
     * 适配器
     */
    private var mAdapter: FuJinAdapter? = null

    /**
     * 1:综合排序
    2:销量排序
    3:新品排序
    4:价格排序
     */
    var sortType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_goods_list)

        iv_back_title.clickDelay() {
            finish()
        }

        tv_title_title.text = intent.getStringExtra(POSITION_title)

        // Both callbacks close the header or footer after a fixed 400 ms, independent of the
        // request; the request's own progress dialog covers the actual wait.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                smartRefreshLayout.finishLoadmore(400)
                queryShopGoodsList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                smartRefreshLayout.finishRefresh(400)
                queryShopGoodsList(Constans.refresh)
            }
        })

        // The adapter is built on mDataList itself, so the clear and addAll in queryShopGoodsList
        // change what it shows once notifyDataSetChanged runs.
        mAdapter = FuJinAdapter(mDataList)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mAdapter

        // Keeps the layout manager and adapter.type in step: type 0 goes with a two-column
        // GridLayoutManager, type 1 with a LinearLayoutManager, and rebinding after the manager
        // change calls getItemViewType again, so the other item layout is inflated.
        ivQieHuan.clickDelay() {
            if (mAdapter!!.type == 0) {
                ivQieHuan.setImageResource(R.mipmap.icon_shu)
                recyclerView.layoutManager = LinearLayoutManager(MyApp.context!!)
                mAdapter!!.type = 1
            } else {
                recyclerView.layoutManager = GridLayoutManager(MyApp.context!!, 2)
                mAdapter!!.type = 0
                ivQieHuan.setImageResource(R.mipmap.icon_heng)
            }
        }

        // Each sort tab highlights itself, greys the other three, stores its sortType and reloads
        // from page 1; tapping tvXiaoLiang, for example, sends sortType 2.
        tvZongHe.clickDelay() {
            tvZongHe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))

            sortType = 1
            queryShopGoodsList(Constans.refresh)
        }
        tvXinPin.clickDelay() {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))

            sortType = 3
            queryShopGoodsList(Constans.refresh)
        }
        tvJiaGe.clickDelay() {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_565656))

            sortType = 4
            queryShopGoodsList(Constans.refresh)
        }
        tvXiaoLiang.clickDelay() {
            tvZongHe.setTextColor(resources.getColor(R.color.color_565656))
            tvXinPin.setTextColor(resources.getColor(R.color.color_565656))
            tvJiaGe.setTextColor(resources.getColor(R.color.color_565656))
            tvXiaoLiang.setTextColor(resources.getColor(R.color.color_ff4e1e))

            sortType = 2
            queryShopGoodsList(Constans.refresh)
        }

        // First load when the screen opens, with the default sortType 1 and page 1.
        queryShopGoodsList(Constans.refresh)
    }

    /**
     * 商品详情
     */
    fun queryProductDetail(spuNo: String) {
        // The dialog closes in onCompleted or onError, so it stays up until the stream ends either
        // way.
        showProgressDialog()
        val map = HashMap<String, Any>()
        // Constans.latitude and Constans.longitude must already be set; the !! throws before any
        // request is made if either is null.
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        map["spuNo"] = spuNo

        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.heardsMap, CommonTools.getBodyMapForParams(map)).subscribeOn(Schedulers.io())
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
                        // The body can be read only once, so the same text s is parsed twice:
                        // first as BaseM for the code, then as the concrete type.
                        val s = data.string()
                        val baseM = Gson().fromJson(s, BaseM::class.java)
                        // Only code "200" is parsed as TeShuGoodsBean, whose result.shopSpuNo
                        // replaces the tapped number; any other code still opens the detail page
                        // with the tapped spuNo, so a detail screen opens whenever onNext runs.
                        when (baseM.code) {
                            "200" -> {
                                val bean = Gson().fromJson(s, TeShuGoodsBean::class.java)
                                //特殊的
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", bean.result.shopSpuNo)
                                goToActivity(intent, false)
                            }
                            else -> {
                                //普通的
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", spuNo)
                                goToActivity(intent, false)
                            }
                        }
                    }
                }))

    }

    /**
     * 店铺商品列表
     */
    fun queryShopGoodsList(type: Int) {
        // Refresh restarts at page 1 and load-more asks for the next page; pageNo advances only
        // once that page arrives.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1

        // map holds the filter fields and pageMap the paging fields;
        // CommonTools.getBodyMapForParamsAndPage combines the two into the request body.
        val map = HashMap<String, Any>()//最外层的map
        val pageMap = HashMap<String, Any>()

        map["sortType"] = sortType
        map["shopId"] = intent.getStringExtra(POSITION_shopId)
        map["classifyId"] = intent.getStringExtra(POSITION_id)

        pageMap["pageNo"] = nextPage
        // Each page asks for 20 items.
        pageMap["pageSize"] = 20

        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryShopGoodsList(CommonTools.heardsMap, CommonTools.getBodyMapForParamsAndPage(map, pageMap)).subscribeOn(Schedulers.io())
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
                        val s = data.string()
                        // The list changes only inside onParsingSuccess; when
                        // CommonTools.parsingReturnData does not call it, mDataList and pageNo
                        // keep their old values.
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = Gson().fromJson(s, FenLeiGoodsListM::class.java)
                                // After a refresh pageNo is 1, so load-more sends 2, and pageNo
                                // becomes 2 only here; if that request fails, the next load-more
                                // asks for page 2 again.
                                pageNo = nextPage
                                // Only a refresh clears the list, so load-more appends; two full
                                // pages give 40 rows.
                                if (type == Constans.refresh)
                                    mDataList.clear()
                                // A response without result throws here.
                                mDataList.addAll(m.result!!)
                                // The check runs on the merged list, so an empty load-more page
                                // keeps the existing rows visible, and only an empty refresh shows
                                // ivEmptyPic.
                                if (mDataList.isEmpty()) {
                                    recyclerView.visibility = View.GONE
                                    ivEmptyPic.visibility = View.VISIBLE
                                } else {
                                    recyclerView.visibility = View.VISIBLE
                                    ivEmptyPic.visibility = View.GONE
                                }
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    /**
    //type:0是横向，1是竖向
     */
    inner class FuJinAdapter(data: List<FenLeiGoodsListM.ResultBean>) : BaseQuickAdapter<FenLeiGoodsListM.ResultBean, BaseViewHolder>(R.layout.item_shop_goods_heng, data) {

        /**
         * type is both the layout switch and the one view type returned for every row: 0 inflates
         * item_shop_goods_heng, and any other value inflates item_shop_goods_shu.
         */
        var type = 0

        /**
         * Binds one row: cover image through Glide with the activity as context, then name, price,
         * city and a percent label built from didouRatio, so a didouRatio of 5 shows "5%";
         * productCoverImage and spuNo must be non-null or the !! throws.
         */
        override fun convert(helper: BaseViewHolder, item: FenLeiGoodsListM.ResultBean) {
            val view = helper.getView<ImageView>(R.id.item_iv_goods_pic)
            CommonTools.showGlideImage(this@ShopGoodsListActivity, item.productCoverImage!!, view)
            helper.setText(R.id.item_tv_phone_name, item.productName)
                    .setText(R.id.item_tv_phone_price, item.markPriceStr)
                    .setText(R.id.item_tv_address, item.cityName)
                    .setText(R.id.item_tv_quan_money, "${item.didouRatio}%")

            // The listener is set again on every bind, so a recycled row always opens the item it
            // currently shows, through the outer activity's queryProductDetail.
            helper.getView<LinearLayout>(R.id.item_ll_click).setOnClickListener {
                queryProductDetail(item.spuNo!!)
            }
        }

        /**
         * Replaces the library's holder creation, so the layout passed to the constructor is used
         * only when viewType is 0.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (viewType == 0) {
                return BaseViewHolder(LayoutInflater.from(this@ShopGoodsListActivity).inflate(R.layout.item_shop_goods_heng, parent, false))
            } else {
                return BaseViewHolder(LayoutInflater.from(this@ShopGoodsListActivity).inflate(R.layout.item_shop_goods_shu, parent, false))
            }
        }

        /**
         * Returns the same value for every position, so all rows share one layout at a time, and
         * the choice changes only through the ivQieHuan toggle.
         */
        override fun getItemViewType(position: Int): Int {
            return type
        }
    }

}
