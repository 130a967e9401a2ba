/*
 * Shows one shop's home page. Setup binds two lists to adapters, sends a shop-detail request and a
 * recommended-goods request for shop_id, and wires the header, follow, phone, address and
 * pull-to-refresh actions. Responses are handled on the main thread: shopDetail fills the header,
 * banner, follow styling, phone and opening hours and stores lat/lng, while shopRecommendGoods
 * refills the two-column goods grid. The adapters hold mDataList and mDataTimeList themselves, so
 * both lists are cleared and refilled in place before notifyDataSetChanged. Tapping a product runs
 * queryProductDetail before the detail page opens, and EventBus follow events restyle the follow
 * button the same way shopDetail does.
 */
package com.callemex.dxt.fragment.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.activity.MapActivity
import com.callemex.dxt.activity.notification_msg.MsgCenterActivity
import com.callemex.dxt.activity.shop.ShopChildDetailActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.ShopHomeShiTiBean
import com.callemex.dxt.bean.ShopRecommendGoodsBean
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.dialog.ZhiDaPopWindow
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_shop_home.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * shop_id is used for every per-shop request and is passed on as the "id" extra when the title is
 * tapped.
 */
class ShopHomeFragment(var shop_id: Int) : BaseFragment() {

    /**
     * Both stay empty until shopDetail succeeds, and the address row uses lat being empty to tell
     * whether map coordinates are known yet.
     */
    var lat = ""
    var lng = ""
    override fun initView(): Int = R.layout.fragment_shop_home

    /**
     * Backing list of RecommendGoodsAdapter. Refills must mutate this same instance, because
     * assigning a new list would leave the adapter showing the old one.
     */
    var mDataList = ArrayList<ShopRecommendGoodsBean.ResultBean>()
    /**
     * Backing list of ShopTimeAdapter, with the same in-place refill rule as mDataList.
     */
    var mDataTimeList = ArrayList<ShopHomeShiTiBean.ResultBean.OperateArrBean>()

    /**
     * Adapters are attached before the first requests are sent, so the response handlers can call
     * notifyDataSetChanged on adapters that already exist.
     */
    override fun initData() {

        tv_shop_title!!.text = ""

        // Two columns, so the recommended goods show as pairs of cards.
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        val adaper = RecommendGoodsAdapter(mDataList)
        recyclerView!!.adapter = adaper

        recycler_view_time_shop!!.layoutManager = LinearLayoutManager(context)
        recycler_view_time_shop!!.adapter = ShopTimeAdapter(mDataTimeList)

        iv_zhi_da!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Declared before it is assigned so the second click listener below can reach the
                // popup and dismiss it after opening the message center.
                var zhiDaPopWindow: ZhiDaPopWindow? = null

                // The first listener opens the main screen. The second opens MsgCenterActivity and
                // then closes the popup if it is still showing.
                zhiDaPopWindow = ZhiDaPopWindow(context!! as Activity, View.OnClickListener {
                    MainActivity.openMain(context!!)
                }, View.OnClickListener {
                    goToActivity(Intent(activity!!, MsgCenterActivity::class.java))
                    if (zhiDaPopWindow!!.isShowing) {
                        zhiDaPopWindow!!.dismiss()
                    }
                })

                // Anchored to ll_all at top centre with no offset.
                zhiDaPopWindow!!.showAtLocation(ll_all, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        })

        tv_shop_title!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, ShopChildDetailActivity::class.java)
                intent.putExtra("id", shop_id)
                goToActivity(intent)
            }
        })

        iv_close!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity!!.finish()
            }
        })

        // The grid scrolls along with its parent instead of on its own.
        recyclerView!!.setNestedScrollingEnabled(false)
        // Both requests start together and each shows and later cancels the progress dialog on its
        // own.
        shopDetail(shop_id)
        shopRecommendGoods(shop_id)

        // The first argument is "2" when the shop is already followed and "1" otherwise. The
        // button's look changes only when shopDetail or getGuanZhuEvent next updates is_guanzhu.
        rl_guanzhu!!.clickDelay {
            if (is_guanzhu) {
                guanZhuShop("2", "${shop_id}")
            } else {
                guanZhuShop("1", "${shop_id}")
            }
        }

        rl_phone!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val phone = tv_phone!!.text.toString()
                var phoneNumber = phone.trim()

                // The phone text equals the placeholder exactly when shopDetail found no contact
                // mobile, so dialling is skipped in that case. The dial intent only fills in the
                // number and does not place the call.
                if (phoneNumber != "暂未填写电话") {
                    var intent: Intent = Intent("android.intent.action.DIAL", Uri.parse("tel:${phoneNumber}"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        })

        rl_address!!.clickDelay {
            // Does nothing until shopDetail has stored the coordinates.
            if (lat != "") {
                MapActivity.openMain(context!!, lat, lng)
            }
        }

        smartRefreshLayout!!.setEnableLoadmore(false)
        smartRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Closes the refresh indicator after 500 ms whatever the requests return. The data
                // then updates on its own when the responses arrive.
                smartRefreshLayout!!.finishRefresh(500)
                shopDetail(shop_id)
                shopRecommendGoods(shop_id)
            }
        })
    }


    /**
     * Image URLs for the banner. shopDetail replaces the whole list, and initBanner reads the
     * field at call time.
     */
    var homeBannerList = ArrayList<String>()

    /**
     * Runs again after every shopDetail success, giving the banner the current list and restarting
     * it. Glide loads each entry, whether it is a URL or another source Glide accepts.
     */
    private fun initBanner() {
        banner!!.setImages(homeBannerList as List<*>?)
                .setImageLoader(object : ImageLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        Glide.with(context).load(path).into(imageView)
                    }
                }) //设置图片加载器
                .start()
    }

    /**
     * Fetches the shop header data. The raw body is parsed twice: first as BaseM to check the
     * code, then as ShopHomeShiTiBean once CommonTools.parsingReturnData reports success.
     */
    private fun shopDetail(shopId: Int) {

        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.shopDetail(CommonTools.getHeardsMap(), shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(response: ResponseBody) {
                        try {
                            var resultStr = response.string()
                            var baseM = JsonUtils.parse(resultStr, BaseM::class.java)
                            // A code of "-1" closes the hosting activity at once, and nothing in
                            // the UI is filled.
                            if (baseM.code.equals("-1")) {
                                activity!!.finish()
                                return
                            }

                            CommonTools.parsingReturnData(resultStr, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    var bean = JsonUtils.parse(resultStr, ShopHomeShiTiBean::class.java)
                                    var shopDetailBean = bean.result
                                    // A global value that other screens can read, overwritten by
                                    // each shop opened.
                                    Constans.companyId = shopDetailBean.companyId.toString()

                                    tv_shop_title!!.text = shopDetailBean.shopName
                                    CommonTools.showGlideImage(activity!!, shopDetailBean.companyLogo, iv_img_logo!!)

                                    tv_shop_address!!.text = shopDetailBean.shopAddress

                                    //经纬度
                                    lat = shopDetailBean.lat
                                    lng = shopDetailBean.lng


                                    // This flag also decides which follow action the follow button
                                    // sends next.
                                    is_guanzhu = shopDetailBean.isHasfork

                                    // Followed shops hide the heart icon and get grey text and
                                    // border. Other shops show the heart with dark text and
                                    // border. getGuanZhuEvent repeats this styling and must stay
                                    // in sync with it.
                                    if (is_guanzhu) {
                                        iv_xin!!.visibility = View.GONE
                                        tv_is_guanzhu!!.text = "已关注"
                                        tv_is_guanzhu!!.setTextColor(resources.getColor(R.color.color_a0a0a0))
                                        rl_guanzhu!!.setBackgroundResource(R.drawable.shape_grey_kuang_white_bg_45round)

                                    } else {
                                        iv_xin!!.visibility = View.VISIBLE
                                        iv_xin!!.setImageResource(R.mipmap.xin1)
                                        tv_is_guanzhu!!.text = "关注"
                                        tv_is_guanzhu!!.setTextColor(resources.getColor(R.color.color_111))
                                        rl_guanzhu!!.setBackgroundResource(R.drawable.shape_black_kuang_white_bg_45round)
                                    }

                                    // goodRatio is shown exactly as its toString gives it, with no
                                    // formatting.
                                    tv_shop_mark!!.text = shopDetailBean.goodRatio.toString()

                                    shop_address.text = shopDetailBean.shopAddress

                                    homeBannerList!!.clear()

                                    // The old list is cleared and then the field is pointed at the
                                    // response's list, not copied into it.
                                    homeBannerList = shopDetailBean.doorImgeArr as ArrayList<String>

                                    initBanner()
                                    // A null or empty mobile shows the placeholder that the phone
                                    // row checks for before dialling.
                                    if (shopDetailBean.contactMobile != null && shopDetailBean.contactMobile != "") {
                                        tv_phone!!.text = shopDetailBean.contactMobile
                                    } else {
                                        tv_phone!!.text = "暂未填写电话"
                                    }
                                    // When operateArr is null the previous opening hours stay on
                                    // screen.
                                    if (shopDetailBean.operateArr != null) {
                                        mDataTimeList!!.clear()
                                        mDataTimeList.addAll(shopDetailBean.operateArr)
                                        recycler_view_time_shop!!.adapter!!.notifyDataSetChanged()
                                    }
                                }

                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }))

    }


    /**
     * Reloads the recommended-goods grid for the shop and toggles the empty-state text.
     */
    private fun shopRecommendGoods(shopId: Int) {

        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryShopRecommendGoodsList(CommonTools.getHeardsMap(), shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(response: ResponseBody) {
                        try {
                            var resultStr = response.string()
                            CommonTools.parsingReturnData(resultStr, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    var bean = JsonUtils.parse(resultStr, ShopRecommendGoodsBean::class.java)

                                    // Cleared before the refill so repeated refreshes replace the
                                    // items instead of adding duplicates.
                                    mDataList!!.clear()
                                    mDataList.addAll(bean.result!!)

                                    // Zero results show tv_no_data, and any other count hides it.
                                    if (mDataList!!.size == 0) {
                                        tv_no_data!!.visibility = View.VISIBLE
                                    } else {
                                        tv_no_data!!.visibility = View.GONE
                                    }

                                    recyclerView!!.adapter!!.notifyDataSetChanged()
                                }

                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }))

    }

    /**
     * Each card shows the cover image, name, price string, province followed directly by city, the
     * shop name, and didouRatio with a "%" suffix, so 5 becomes "5%". Tapping a card runs
     * queryProductDetail with the item's spuNo.
     */
    inner class RecommendGoodsAdapter(data: List<ShopRecommendGoodsBean.ResultBean>) : BaseQuickAdapter<ShopRecommendGoodsBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {
        override fun convert(helper: BaseViewHolder, item: ShopRecommendGoodsBean.ResultBean) {
            CommonTools.showGlideImage(context!!, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic))


            helper.setText(R.id.tv_mian_product_name, item.productName)
                    .setText(R.id.price, item.markPriceStr)
                    .setText(R.id.tv_shop_address, item.provinceName + item.cityName)
                    .setText(R.id.tv_zhuan, item.didouRatio.toString() + "%")
                    .setText(R.id.tv_shop_name, item.shopName)

            helper.getView<LinearLayout>(R.id.ll_shouye_recommond).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    queryProductDetail(item.spuNo)

                }

            })

        }

    }


    /**
     * Looks up the product with the app-wide Constans latitude and longitude, then opens
     * GoodsDetialWebActivity. Unlike the other handlers, onNext here has no try/catch.
     */
    fun queryProductDetail(spuNo: String) {
        showProgressDialog()

        var map = HashMap<String, Any>()
        // The !! makes this throw if the global coordinates are still null.
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        map["spuNo"] = spuNo
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(response: ResponseBody) {


                        var resultstr = response.string()

                        // 创建Gson对象
                        var gson = Gson()
                        // 将Json数据解析成相应的映射对象
                        var result = gson.fromJson(resultstr, BaseM::class.java)

                        // When the code is "200", the page opens with the shopSpuNo from the
                        // response.
                        if (result.code == "200") {
                            var goodsDetailBean = gson.fromJson(resultstr, TeShuGoodsBean::class.java)


                            var intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", goodsDetailBean.result.shopSpuNo)
                            goToActivity(intent)
                        } else {
                            // For any other code, the page still opens, using the spuNo that was
                            // tapped.
                            var intent = Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", spuNo)
                            goToActivity(intent)
                        }
                    }
                }))
    }


    /**
     * Only type 1 and type 2 set tv_time1, each as its own prefix plus "start-end". Other type
     * values set no text.
     */
    inner class ShopTimeAdapter(data: List<ShopHomeShiTiBean.ResultBean.OperateArrBean>) : BaseQuickAdapter<ShopHomeShiTiBean.ResultBean.OperateArrBean, BaseViewHolder>(R.layout.item_shop_time, data) {
        override fun convert(helper: BaseViewHolder, item: ShopHomeShiTiBean.ResultBean.OperateArrBean) {

            if (item.type == 1) {
                helper.setText(R.id.tv_time1, "工作日：" + item.startTime + "-" + item.endTime)
            }

            if (item.type == 2) {
                helper.setText(R.id.tv_time1, "节假日：" + item.startTime + "-" + item.endTime)
            }
        }

    }


    /**
     * Called through EventBus on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //在ui线程执行
    fun getGuanZhuEvent(eventBean: GuanZhuEventBean) {
        // Keeps the flag used by the follow button in step with the styling applied below.
        is_guanzhu = eventBean.isIsguanzhu()
        if (eventBean.isIsguanzhu()) {
            iv_xin!!.visibility = View.GONE
            tv_is_guanzhu!!.text = "已关注"
            tv_is_guanzhu!!.setTextColor(resources.getColor(R.color.color_a0a0a0))
            rl_guanzhu!!.setBackgroundResource(R.drawable.shape_grey_kuang_white_bg_45round)
        } else {
            iv_xin!!.visibility = View.VISIBLE
            iv_xin!!.setImageResource(R.mipmap.xin1)
            tv_is_guanzhu!!.text = "关注"
            tv_is_guanzhu!!.setTextColor(resources.getColor(R.color.color_111))
            rl_guanzhu!!.setBackgroundResource(R.drawable.shape_black_kuang_white_bg_45round)
        }
    }


}
