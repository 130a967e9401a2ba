/*
 * Builds a shopping home screen: a banner, a paged grid of category icons, four short product
 * strips (nine, pre-sale, group-buy and flash-sale), and three switchable child tabs shown below
 * them. initData wires the views once, selects the recommendation tab and then asks for location.
 * onResume fires seven independent requests, one per section, each handing its response to an
 * observer built with this fragment. The product adapters are bound once to the fragment's list
 * fields, so those same list instances must be kept for later changes to reach the grids. A
 * location fix or a picked city goes through updataLocation, which reloads every child tab that
 * already exists.
 */
package com.callemex.dxt.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.activity.NineDianNianActivity
import com.callemex.dxt.activity.PinTuanActivity
import com.callemex.dxt.activity.ProductTypeActivity
import com.callemex.dxt.activity.SearchActivity
import com.callemex.dxt.activity.SelectCityActivity
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.activity.user.MyVipQrCodeActivity
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.adapter.ViewPagerAdapter
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.HomeBannerM
import com.callemex.dxt.bean.HomeNavigateM
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.bean.HomeTopBgM
import com.callemex.dxt.bean.MiaoShaListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.event.EventUnLogin
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.ListPaging
import com.callemex.dxt.view.clickDelay
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_shou_ye.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements View.OnClickListener only for the three tab headers registered in initData; every
 * other view gets its own click lambda or listener object.
 */
class ShouYeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until its tab is first selected in onClick; updataLocation uses safe calls so a tab
     * that was never opened is simply not reloaded.
     */
    var fujinFragment: ShouYe_Fujin_Fragment? = null
    var pinpaiFragment: ShouYe_PinPai_Fragment? = null
    private var tuijianFragment: ShouYe_TuiJian_Fragment? = null

    /**
     * Holds one RecyclerView per page of category icons, rebuilt from scratch by initHomeNavigate.
     */
    private var mRecyclerViewList = ArrayList<RecyclerView>()

    /**
     * Passed to the banner in initBanner; position n here is expected to correspond to
     * homeBannerList[n], since the click listener indexes that list by the banner position.
     */
    val images = ArrayList<Any>()

    var homeBannerList = ArrayList<HomeBannerM.ResultBean>()
    var homeTopBgList = ArrayList<HomeTopBgM.ResultBean>()

    override fun initView(): Int = R.layout.fragment_shou_ye

    /**
     * Dispatches a banner tap on the entry's type: 1 opens targetId as a web URL with the entry
     * name as title, 2 opens shop details with targetId parsed as an Int (a non-numeric targetId
     * makes toInt throw), 3 looks the product up first. Any other type does nothing.
     */
    internal fun initBanner() {
        banner.setOnBannerListener {
            if (fastClick()) {
                return@setOnBannerListener
            }
            // Guards the empty list, since the banner may report a tap before any banner data has
            // arrived.
            if (homeBannerList.size!=0) {
                when (homeBannerList[it].type) {
                    1 -> goToActivity(Intent(context!!, WebViewActivity::class.java).putExtra("url", homeBannerList[it].targetId).putExtra("title", homeBannerList[it].name))
                    2 -> ShopDetailsActivity.openMain(context!!, homeBannerList[it].companyType, homeBannerList[it].targetId.toInt())
                    3 -> queryProductDetail(homeBannerList[it].targetId)

                }
            }
        }
        // Started only after the listener is attached, so the first tap is already handled.
        banner!!.setImages(images).setImageLoader(BannerImageLoader()).start()
    }

    //查询商品详情
    fun queryProductDetail(spuNo: String) {
        // The dialog is dismissed in both onError and onCompleted, so it closes whether the call
        // succeeds or fails.
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        bodyMap.put("lat", Constans.latitude!!)
        bodyMap.put("lng", Constans.longitude!!)
        bodyMap.put("spuNo", spuNo)
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(bodyMap))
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

                    override fun onNext(t: ResponseBody) {
                        // The body is read once into a string because a ResponseBody can be
                        // consumed only once; the same text is then parsed twice, first as BaseM
                        // for the status code and then as the full type.
                        val result = t.string()
                        val baseM = Gson().fromJson(result, BaseM::class.java)
                        // On code "200" the server's shopSpuNo is opened; on any other code the
                        // original spuNo is opened instead, so the user always lands on a detail
                        // page.
                        when (baseM.code) {
                            "200" -> {
                                val data = Gson().fromJson(result, TeShuGoodsBean::class.java)
                                goToActivity(Intent(MyApp.context!!, GoodsDetialWebActivity::class.java).putExtra("spuNo", data.result.shopSpuNo))
                            }
                            else -> {
                                goToActivity(Intent(MyApp.context!!, GoodsDetialWebActivity::class.java).putExtra("spuNo", spuNo))
                            }
                        }

                    }
                }))

    }

    override fun initData() {
        smartRefreshLayout.apply {
            setColorSchemeColors(Color.parseColor("#ff4e1e"),
                    Color.parseColor("#000000"), Color.parseColor("#436fff"));
            setProgressViewOffset(false, 100, 250);
            // The refresh listener is a separate object built with this fragment rather than a
            // lambda.
            setOnRefreshListener(RefreshListener(this@ShouYeFragment));
        }
        appBarLayout_toutList.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Pull-to-refresh is allowed only when the app bar is fully expanded: offset 0 enables
            // it and any negative offset disables it. For example, with a scroll range of 300, an
            // offset of -120 or -300 disables it.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {


                //判断等于0则为全部展开
                val isExpand = i == 0
                //全部展开时才允许下拉刷新
                if (isExpand) {
                    smartRefreshLayout.setEnabled(true)

                } else {
                    if (Math.abs(i) >= appBarLayout.totalScrollRange) {
                        smartRefreshLayout.setEnabled(false)
                    } else {
                        smartRefreshLayout.setEnabled(false)
                    }
                }
            }
        })
        if (appBarLayout_toutList == null) {
            return
        }
        // Logged-in users see their member QR code; otherwise an EventUnLogin is posted on the
        // default bus for whatever handles the login prompt.
        clickDelay(iv_saoma) {
            if (Constans.isLogin) {

                goToActivity(Intent(activity!!, MyVipQrCodeActivity::class.java))

            } else {
                EventBus.getDefault().post(EventUnLogin())
            }
        }

        clickDelay(llSearch) {
            SearchActivity.openMain(context!!, "")
        }

        clickDelay(llWeiZhi) {
            // Request code 0 is the one onActivityResult matches to read the chosen city.
            startActivityForResult(Intent(context, SelectCityActivity::class.java), 0)
        }

        llPinPaiTuiJian.setOnClickListener(this@ShouYeFragment)
        llLiangPinTuiJian.setOnClickListener(this@ShouYeFragment)
        llFuJinYouDian.setOnClickListener(this@ShouYeFragment)
        // Selects the recommendation tab through the normal click path, which creates and adds
        // tuijianFragment on first use.
        llLiangPinTuiJian.performClick()

        // The column counts match the page sizes requested in onResume: the nine and group-buy
        // strips ask for 4 items on 4 columns, and the pre-sale and flash-sale strips ask for 2 on
        // 2 columns, so each strip fills exactly one row.
        rlnine.layoutManager = GridLayoutManager(context, 4)
        rlnine.adapter = NineAdapter(mDataList)
        clickDelay(tvLookMoreNine) {
            val intent = Intent(MyApp.context!!, NineDianNianActivity::class.java)
            goToActivity(intent)
        }
        rlMiaoSha.layoutManager = GridLayoutManager(context, 2)
        rlMiaoSha.adapter = MiaoShaAdapter(mMiaoShaDataList)
        rlYuShou.layoutManager = GridLayoutManager(context, 2)
        rlYuShou.adapter = YuShouAdapter(mYuShouDataList)
        rlPinTuan.layoutManager = GridLayoutManager(context, 4)
        rlPinTuan.adapter = PinTuanAdapter(mPinTuanDataList)
        clickDelay(tvLookMorePinTuan) {
            val intent = Intent(MyApp.context!!, PinTuanActivity::class.java)
            goToActivity(intent)
        }
        // Runs last because a location fix calls updataLocation, which writes to tvCityName and
        // the child tabs.
        initPermission()
    }

    var mDataList = ArrayList<HomeNewGoodsFirstBean.ResultBean>()

    /**
     * Every resume re-queries all sections, so returning from another screen refreshes the whole
     * home page; the seven requests run independently and may finish in any order.
     */
    override fun onResume() {
        super.onResume()
        //每次进行页面都会查询新的列表
        queryHomeNavigate()
        queryHomeDiamondbooth()
        queryHomeBanner()

        queryNine()
        queryYuShou()
        queryPinTuan()
        queryMiaoSha()
    }

    //查询商品首页列表
    fun queryNine() {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        bodyMap.put("cityCode", Constans.cityCode!!)
        bodyMap.put("sortType", "1") // 排序类型
        bodyMap.put("lat", Constans.latitude!!)
        bodyMap.put("lng", Constans.longitude!!)
        val pageMap = HashMap<String, Any>()
        pageMap.put("pageNo", 1)
        pageMap.put("pageSize", 4)
        mCompositeSubscription!!.add(retrofitService!!.queryNine(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(bodyMap, pageMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NineObserver(this)))
    }

    //查询商品首页列表 拼团
    fun queryPinTuan() {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        val pageMap = HashMap<String, Any>()
        pageMap.put("pageNo", 1)
        pageMap.put("pageSize", 4)
        mCompositeSubscription!!.add(retrofitService!!.queryPinTuan(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(bodyMap, pageMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PinTuanObserver(this)))

    }

    //查询商品首页列表  预售
    fun queryYuShou() {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        val pageMap = HashMap<String, Any>()
        pageMap.put("pageNo", 1)
        pageMap.put("pageSize", 2)
        mCompositeSubscription!!.add(retrofitService!!.queryYuShou(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(bodyMap, pageMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(YuShouObserver(this)))

    }

    //查询商品首页列表 秒杀 miaosha
    fun queryMiaoSha() {
        showProgressDialog()
        val bodyMap = HashMap<String, Any>()
        bodyMap.put("lat", Constans.latitude!!)
        bodyMap.put("lng", Constans.longitude!!)
        val pageMap = HashMap<String, Any>()
        pageMap.put("pageNo", 1)
        pageMap.put("pageSize", 2)
        mCompositeSubscription!!.add(retrofitService!!.queryMiaoSha(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(bodyMap, pageMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MiaoShaObserver(this)))

    }

    var mMiaoShaDataList = ArrayList<MiaoShaListM.ResultBean>()


    var mYuShouDataList = ArrayList<HomeNewGoodsFirstBean.ResultBean>()

    var mPinTuanDataList = ArrayList<HomeNewGoodsFirstBean.ResultBean>()


    /**
     * Splits the categories into pages of 10, one RecyclerView each. For example, 23 items give
     * count 2 and remainder 3, so length is 3 and the pages hold 10, 10 and 3 items. For an empty
     * list length is 0 and the loop body never runs.
     */
    internal fun initHomeNavigate(homeNavigateList: List<HomeNavigateM.ResultBean>) {
        //每页10个分类，每页一个RecyclerView
        val count = homeNavigateList.size / 10
        val remainder = homeNavigateList.size % 10
        var length = count
        if (remainder > 0) {
            length += 1
        }
        // Cleared first so that a repeated call does not append a second set of pages.
        mRecyclerViewList.clear()
        for (i in 1..length) {
            val recyclerview = RecyclerView(context!!)
            // Pages are requested with 1-based numbers, since i runs from 1 to length.
            val list = ListPaging.datepaging(homeNavigateList, i, 10)
            // Five columns lay each page of 10 out as two rows.
            recyclerview.layoutManager = GridLayoutManager(context, 5)
            recyclerview.adapter = FenLeiAdapter(list)
            mRecyclerViewList.add(recyclerview)
            // The adapter is replaced on every pass; the one set on the last pass wraps every page
            // in mRecyclerViewList.
            viewPager.adapter = ViewPagerAdapter(mRecyclerViewList)
        }
        // The indicator is bound only after the pager has its final adapter, so it sees the full
        // page count.
        indicator.setViewPager(viewPager)

    }

    inner class FenLeiAdapter(data: List<HomeNavigateM.ResultBean>) : BaseQuickAdapter<HomeNavigateM.ResultBean, BaseViewHolder>(R.layout.item_shouye_fenlei, data) {
        /**
         * Exposes the enclosing fragment through the adapter, which is what gets passed to the
         * click listener object.
         */
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: HomeNavigateM.ResultBean) {
            // A null icon makes the !! throw while the row is bound.
            CommonTools.showGlideRoundedImage(context!!, item.icon!!, helper.getView<RoundedImageView>(R.id.ivPic))
            helper.setText(R.id.tvFenLei, item.name)
                    .setOnClickListener(R.id.llAll, FenLeiItemClick(this, item))
        }
    }

    /**
     * Called from both the location callback and the city picker result. It only updates the label
     * and tells each existing tab to reload; it does not write Constans itself.
     */
    fun updataLocation(cityName: String) {
        tvCityName.setText(cityName)
        pinpaiFragment?.queryPinPaipList(Constans.refresh)
        tuijianFragment?.queryHomeRecommendList()
        fujinFragment?.queryHomeYouDianList()
    }


    /**
     * Kept in a field so that onDestroy can release the client even if no fix ever arrived.
     */
    private var locationClient: AMapLocationClient? = null

    override fun onDestroy() {
        // Releases the location client before the fragment is torn down; clearing the field
        // prevents a second release.
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    /**
     * Starts a battery-saving location request. A fix whose city is empty is ignored and the
     * client keeps running. The first fix with a city stores latitude, longitude, city name and
     * the derived city code in Constans, refreshes the page through updataLocation, then stops the
     * client.
     */
    private fun getLocation() {
        val mLocationClient = AMapLocationClient(context)
        locationClient = mLocationClient
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation) {

                if (location.city.isNullOrEmpty()) {
                } else {

                    Constans.latitude = location.latitude.toString()//纬度
                    Constans.longitude = location.longitude.toString()//经度
                    Constans.cityName = location.city
                    // The city code is looked up from the city name, so it depends on the name
                    // matching what CommonTools.getCityCodeByName recognises.
                    Constans.cityCode = CommonTools.getCityCodeByName(Constans.cityName!!)

                    updataLocation(Constans.cityName!!)

                    // Stopping here turns the request into a single successful fix instead of
                    // continuous updates.
                    mLocationClient.stopLocation()
                }

            }
        })
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
    }

    /**
     * Switches the child tab in a single transaction: every existing child is hidden, then the
     * chosen one is shown, or created and added to frameLayout on first use. Children are hidden
     * rather than removed, so each one keeps its state between switches.
     */
    override fun onClick(v: View?) {
        if (fastClick()) {
            return
        }
        // Hides are queued before the when, so the one show or add below wins in the same commit.
        val beginTransaction = childFragmentManager!!.beginTransaction()
        if (pinpaiFragment != null) {
            beginTransaction.hide(pinpaiFragment!!)
        }
        if (tuijianFragment != null) {
            beginTransaction.hide(tuijianFragment!!)
        }
        if (fujinFragment != null) {
            beginTransaction.hide(fujinFragment!!)
        }
        when (v!!.id) {
        //品牌推荐
            R.id.llPinPaiTuiJian -> {
                // The selected tab gets the accent title and a white secondary label on the
                // rounded accent background; the other two tabs get a dark title and a grey
                // secondary label with no background.
                tvPinPaiTuiJian.setTextColor(resources.getColor(R.color.color_ff4e1e))
                tvPinPaiTuiJian2.setTextColor(resources.getColor(R.color.white))
                tvPinPaiTuiJian2.setBackgroundResource(R.drawable.share_solidff4e1e_round22)

                tvFuJinYouDian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvFuJinYouDian2.background = null

                tvLiangPinTuiJian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvLiangPinTuiJian2.background = null

                tvFuJinYouDian.setTextColor(resources.getColor(R.color.color_111))
                tvLiangPinTuiJian.setTextColor(resources.getColor(R.color.color_111))
                if (pinpaiFragment == null) {
                    pinpaiFragment = ShouYe_PinPai_Fragment()
                    beginTransaction.add(R.id.frameLayout, pinpaiFragment!!)
                } else {
                    beginTransaction.show(pinpaiFragment!!)
                }
            }
        //良品推荐
            R.id.llLiangPinTuiJian -> {
                tvPinPaiTuiJian.setTextColor(resources.getColor(R.color.color_111))
                tvFuJinYouDian.setTextColor(resources.getColor(R.color.color_111))
                tvLiangPinTuiJian.setTextColor(resources.getColor(R.color.color_ff4e1e))

                if (tuijianFragment == null) {
                    tuijianFragment = ShouYe_TuiJian_Fragment()
                    beginTransaction.add(R.id.frameLayout, tuijianFragment!!)
                } else {
                    beginTransaction.show(tuijianFragment!!)
                }

                tvLiangPinTuiJian2.setTextColor(resources.getColor(R.color.white))
                tvLiangPinTuiJian2.setBackgroundResource(R.drawable.share_solidff4e1e_round22)

                tvFuJinYouDian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvFuJinYouDian2.background = null

                tvPinPaiTuiJian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvPinPaiTuiJian2.background = null

            }
        //附近优店
            R.id.llFuJinYouDian -> {
                tvFuJinYouDian.setTextColor(resources.getColor(R.color.color_ff4e1e))
                tvPinPaiTuiJian.setTextColor(resources.getColor(R.color.color_111))
                tvLiangPinTuiJian.setTextColor(resources.getColor(R.color.color_111))

                if (fujinFragment == null) {
                    fujinFragment = ShouYe_Fujin_Fragment()
                    beginTransaction.add(R.id.frameLayout, fujinFragment!!)
                } else {
                    beginTransaction.show(fujinFragment!!)
                }

                tvFuJinYouDian2.setTextColor(resources.getColor(R.color.white))
                tvFuJinYouDian2.setBackgroundResource(R.drawable.share_solidff4e1e_round22)

                tvPinPaiTuiJian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvPinPaiTuiJian2.background = null

                tvLiangPinTuiJian2.setTextColor(resources.getColor(R.color.color_a0a0a0))
                tvLiangPinTuiJian2.background = null
            }
        }
        // A single commit applies the hides and the show or add together, so no frame appears with
        // two tabs visible.
        beginTransaction.commit()
    }

    //权限
    private fun initPermission() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 23) {
            if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                getLocation()
            } else {
                RxPermissions(this).requestEachCombined(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.WRITE_APN_SETTINGS,
                                Manifest.permission.RECORD_AUDIO
                        )
                        .subscribe(object : Consumer<Permission> {
                            // requestEachCombined emits a single Permission for the whole group.
                            // It is granted only when every listed permission is granted; location
                            // starts in that case or when fine location itself is granted. On a
                            // denial nothing else happens.
                            override fun accept(permission: Permission?) {
                                if (permission!!.granted || RxPermissions(this@ShouYeFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    getLocation()
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                }
                            }
                        })
            }
        } else {
            getLocation()

        }
    }


    /**
     * A null Intent returns early, so a picker closed without a result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        when (requestCode) {
            // Only the city picker's request code 0 with RESULT_OK updates the city, using the
            // "cityName" extra.
            0 -> if (resultCode == Activity.RESULT_OK) {
                val cityName = data.getStringExtra("cityName")
                updataLocation(cityName)
            }
        }
    }

    //查询首页 Banner
    internal fun queryHomeBanner() {
        mCompositeSubscription!!.add(retrofitService!!.queryHomeBanner(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BannerObserver(this)))
    }

    //查询首页钻展位
    internal fun queryHomeDiamondbooth() {
        // Like the banner query, this sends headers only and hands the result to its own observer.
        mCompositeSubscription!!.add(retrofitService!!.queryHomeDiamondbooth(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DiamondboothObserver(this)))
    }

    //查询首页分类列表
    internal fun queryHomeNavigate() {
        // NavigateObserver receives the category list that initHomeNavigate pages into the pager.
        mCompositeSubscription!!.add(retrofitService!!.queryHomeNavigate(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NavigateObserver(this)))

    }

    /**
     * Reuses the pre-sale item layout and binds only the cover image, with no price text; the
     * click goes to a listener built with this adapter.
     */
    inner class MiaoShaAdapter(data: List<MiaoShaListM.ResultBean>) : BaseQuickAdapter<MiaoShaListM.ResultBean, BaseViewHolder>(R.layout.item_shouye_yushou, data) {
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: MiaoShaListM.ResultBean) {
            CommonTools.showGlideImage(MyApp.context!!, item.productCoverImage!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.getView<LinearLayout>(R.id.linearLayout).setOnClickListener(ShouYeFragmentMiaoShaAdapterConvert(this))
        }
    }

    /**
     * Uses the nine-strip item layout but binds carouselImageStr and the marked price
     * markPriceStr, whereas NineAdapter binds productCoverImage and priceStr.
     */
    inner class PinTuanAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) : BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_nine, data) {
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideImage(MyApp.context!!, item.carouselImageStr!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.setText(R.id.tvPrice, "￥" + item.markPriceStr)
            helper.getView<LinearLayout>(R.id.linearLayout).setOnClickListener(ShouYeFragmentPinTuanAdapterConvert(this))
        }
    }

    /**
     * Binds only the carousel image, with no price; a null carouselImageStr makes the !! throw
     * during binding.
     */
    inner class YuShouAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) : BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_yushou, data) {
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideImage(MyApp.context!!, item.carouselImageStr!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.getView<LinearLayout>(R.id.linearLayout).setOnClickListener(ShouYeFragmentYuShouAdapterConvert(this))
        }
    }

    /**
     * Shows the cover image and priceStr prefixed with the yuan sign; the whole row's LinearLayout
     * carries the click.
     */
    inner class NineAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) : BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_nine, data) {
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            CommonTools.showGlideImage(MyApp.context!!, item.productCoverImage!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.setText(R.id.tvPrice, "￥" + item.priceStr)
            helper.getView<LinearLayout>(R.id.linearLayout).setOnClickListener(ShouYeFragmentNineAdapterConvert(this))
        }
    }

    /**
     * Type 1 opens the product-type list and passes bottomNavId under the "title" key; any other
     * type opens urlTo in the web view. A null urlTo or name becomes the text "null" through
     * Kotlin's nullable toString.
     */
    inner class FenLeiItemClick(var baseQuickAdapter: BaseQuickAdapter<HomeNavigateM.ResultBean, BaseViewHolder>?, var item: HomeNavigateM.ResultBean?) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (fastClick()) {
                return
            }
            if (item?.type == 1) {
                val intent = Intent(MyApp.context, ProductTypeActivity::class.java)
                intent.putExtra("title", item?.bottomNavId)
                goToActivity(intent)

            } else {
                WebViewActivity.openMain(context!!, item?.urlTo.toString(), item?.name.toString())
            }
        }
    }

    /**
     * Binds only a rounded image per entry; taps on llAll go to XiaoGongNengItemClick.
     */
    inner class XiaoGongNengAdapter(data: List<HomeTopBgM.ResultBean>) : BaseQuickAdapter<HomeTopBgM.ResultBean, BaseViewHolder>(R.layout.item_shouye_xiaogongneng, data) {
        val fragment get() = this@ShouYeFragment
        override fun convert(helper: BaseViewHolder, item: HomeTopBgM.ResultBean) {
            CommonTools.showGlideRoundedImage(context!!, item.img!!, helper.getView<RoundedImageView>(R.id.ivPic))
            helper.setOnClickListener(R.id.llAll, XiaoGongNengItemClick(this, item))
        }
    }

    /**
     * Opens targetNo as the web URL with the entry name as its title, after the same fast-click
     * guard used by the other item listeners.
     */
    inner class XiaoGongNengItemClick(var baseQuickAdapter: BaseQuickAdapter<HomeTopBgM.ResultBean, BaseViewHolder>?, var item: HomeTopBgM.ResultBean?) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (fastClick()) {
                return
            }
            WebViewActivity.openMain(context!!, item?.targetNo.toString(), item?.name.toString())
        }
    }
}
