/*
 * Drives a store dashboard screen: one fetch of the store's info fills shared session fields,
 * three period summaries, two count grids and a notice banner, while taps open other screens.
 * onViewCreated wires clicks, builds the period tabs, creates the three grid adapters with
 * placeholder tiles and then calls getData, so the tiles already exist when the reply reaches
 * infoView. The fetch runs again on resume only when App.share is 3. The cached period beans and
 * dayType are shared between the reply handler, the tab taps and the analysis link.
 */
package com.callemex.dxt.fragment.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.ExamplePagerAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.MyGridView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.activity.FragmentActivity
import com.callemex.dxt.activity.goods.GoodsMActivity
import com.callemex.dxt.activity.store.AssureActivity
import com.callemex.dxt.activity.store.ClienteleActivity
import com.callemex.dxt.activity.store.ServerActivity
import com.callemex.dxt.activity.store.StoreShareActivity
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.bean.StoreInfoBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken

import com.callemex.dxt.fragment.dxt.User2Fragment
import com.callemex.dxt.utli.FlipManage
import com.callemex.dxt.utli.FlipManage2

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class StoreCentreFragment : BasePhotoFragment() {


    private var data2: List<HomeCateBean.ResultBean>? = null
    var adapter2: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    private var data3: List<HomeCateBean.ResultBean>? = null
    var adapter3: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    private var data4: List<HomeCateBean.ResultBean>? = null
    var adapter4: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    var is_super: Int = 0

    /**
     * Reply handler for getMyStoreInfo; it copies server values into the views and state that
     * onViewCreated set up.
     */
    var infoView: BaseView<StoreInfoBean> = object : BaseView<StoreInfoBean> {
        override fun result(bean: StoreInfoBean) {
            // adapter2 is only assigned in onViewCreated, so a reply that arrives before the grids
            // exist is dropped and nothing is updated.
            if (adapter2 == null) return

            if (bean.code == 200) {
                MainToken.store_id = bean.data.store.store_id
                MainToken.store_user_id = bean.data.store.store_user_id
                MainToken.store_name = bean.data.store.shop.store_name
                MainToken.store_url = bean.data.store.shop.url
                MainToken.store_logo = ""
                MainToken.store_user_name = bean.data.store.real_name

                // Caches all three periods so that a tab tap can redraw the figures without a new
                // request.
                today = bean.data.business.day
                yesterday = bean.data.business.yesterday
                lastWeek = bean.data.business.lastWeek

                // Each successful load resets the pager and dayType to the first period, matching
                // the figures that setRunDate shows next.
                view!!.findViewById<ViewPager>(R.id.vp).currentItem = 0
                dayType = "day"
                setRunDate(bean.data.business.day)

                // Indices follow the tile order built by getData2, so 1 takes delivary and 2 takes
                // report; the list must hold at least four items or these writes throw.
                adapter2!!.getmData()[0].num = bean.data.order.payment
                adapter2!!.getmData()[2].num = bean.data.order.report
                adapter2!!.getmData()[1].num = bean.data.order.delivary
                adapter2!!.getmData()[3].num = bean.data.order.refund

                adapter2!!.notifyDataSetChanged()

                // Same index rule for the four rating tiles that getData4 creates.
                adapter4!!.getmData()[0].num = bean.data.assess_index.describe
                adapter4!!.getmData()[1].num = bean.data.assess_index.logistics
                adapter4!!.getmData()[2].num = bean.data.assess_index.serve
                adapter4!!.getmData()[3].num = bean.data.assess_index.refund

                adapter4!!.notifyDataSetChanged()

                Logger.e("ssssssss", "aaaaaaa == " + Gson().toJson(adapter2!!.getmData()))
                // With no account, the info area is hidden and the state label is shown with
                // whatever text it already has; only the expired case (status 1) sets its text.
                if (bean.data.store.shop.account == null) {
                    view!!.findViewById<LinearLayout>(R.id.area_info).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.state).visibility = View.VISIBLE
                } else {
                    if (bean.data.store.shop.account.is_expire.status == 1) {
                        view!!.findViewById<LinearLayout>(R.id.area_info).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.state).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.state).text = "店铺保证金已过期，请续缴"
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.area_info).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.state).visibility = View.GONE
                    }
                }
                view!!.findViewById<TextView>(R.id.name).text = MainToken.store_name

                // Stored for the click handlers on ensureIv and look, which only act when this is
                // 1; before any reply it keeps its default of 0.
                is_super = bean.data.store.is_super
            } else {
                // Any non-200 code clears the store id, name and user id and always shows the info
                // area, whatever the account state was.
                MainToken?.store_id = ""
                MainToken?.store_name = ""
                MainToken?.store_user_id = ""
                view!!.findViewById<TextView>(R.id.state).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.area_info).visibility = View.VISIBLE
            }
        }

        override fun error() {
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_store_manager, container, false);
    }

    /**
     * Order matters: cPresenter and the adapters are created before getData at the end, so the
     * first reply finds them in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        // Picks the flip manager and the fragment whose showName is cleared by whether
        // MainToken.enterprise_id is empty.
        view.findViewById<LinearLayout>(R.id.back2).setOnClickListener {
            if (MainToken.enterprise_id == "") {
                FlipManage.with().startFlipAnimLR()
                UserFragment?.showName = ""
            } else {
                FlipManage2.with().startFlipAnimLR()
                User2Fragment?.showName = ""
            }
        }

        // Keeps the header image at a fixed aspect; for a width of 1080 the height is (1080 *
        // 0.67111).toInt() = 724.
        view.findViewById<ImageView>(R.id.img_bg).layoutParams.width = App.width
        view.findViewById<ImageView>(R.id.img_bg).layoutParams.height =
            (App.width * 0.67111).toInt()

        // Tab titles come from day(); their order must match the index checks in
        // initMagicIndicator.
        initMagicIndicator(day())

        view.findViewById<LinearLayout>(R.id.qrcode).setOnClickListener {
            openQr()
        }
        view.findViewById<LinearLayout>(R.id.coupon).setOnClickListener {
            startActivity(Intent(context, ClienteleActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.ensureIv).setOnClickListener {
            if (is_super == 1) {
                startActivity(Intent(context, ServerActivity::class.java))
            } else {
                ToastUtils.toast("暂无权限操作")
            }
        }
        view.findViewById<LinearLayout>(R.id.push).setOnClickListener {
            StoreShareActivity.openMain(
                context!!,
                MainToken.store_name,
                MainToken.store_url,
                MainToken.store_logo
            )
        }
        // getData below does nothing while this is null, so it has to be assigned before that
        // call.
        cPresenter = CPresenter(context!!)

        // dayType ends the URL, so the analysis page opens for the period last chosen: day,
        // yesterday or lastWeek.
        view.findViewById<TextView>(R.id.look).setOnClickListener {
            if (is_super == 1) {
                WebActivity.openMain(
                    context!!,
                    "经营分析",
                    HttpApi.HOST + "/custom/store/runAnalysis?token=" + MainToken.token!! + "&type=$dayType"
                )
            } else {
                ToastUtils.toast("暂无权限操作")
            }
        }

        try {
            view.findViewById<LinearLayout>(R.id.goods).setOnClickListener {
                startActivity(Intent(context, GoodsMActivity::class.java))
            }

            // The tapped position of the goods grid goes straight to GoodsMActivity as its
            // argument.
            view.findViewById<MyGridView>(R.id.grid_3).setOnItemClickListener { parent, view, position, id ->
                GoodsMActivity.openMain(context!!, position)
            }
        } catch (e: Exception) {
            Logger.e("fffff", "Exception == $e ")
        }

        view.findViewById<LinearLayout>(R.id.order).setOnClickListener {
            FragmentActivity.openMain(context!!, 1, 0)
        }
        // Maps tile positions to the third argument: 0 gives 1, 1 gives 3, 2 gives 2 and 3 gives
        // 4, so the middle two differ from position + 1.
        view.findViewById<MyGridView>(R.id.grid_2).setOnItemClickListener { parent, view, position, id ->
            when (position) {
                1 -> FragmentActivity.openMain(context!!, 1, 3)
                2 -> FragmentActivity.openMain(context!!, 1, 2)
                else -> FragmentActivity.openMain(context!!, 1, position + 1)
            }
        }

        view.findViewById<TextView>(R.id.name).text = MainToken.store_name
        try {
            view.findViewById<MyGridView>(R.id.grid_2).isFocusable = false
            view.findViewById<MyGridView>(R.id.grid_3).isFocusable = false
            view.findViewById<MyGridView>(R.id.grid_4).isFocusable = false

            // If anything in this block throws, the exception is only logged and adapter2 may stay
            // null, which makes infoView ignore every reply.
            adapter2 = AdapterUtli.getStoreManager(activity!!)
            adapter3 = AdapterUtli.getStoreManager(activity!!)
            adapter4 = AdapterUtli.getStoreManager(activity!!)

            view.findViewById<MyGridView>(R.id.grid_2).adapter = adapter2
            view.findViewById<MyGridView>(R.id.grid_3).adapter = adapter3
            view.findViewById<MyGridView>(R.id.grid_4).adapter = adapter4

            // Each grid starts with placeholder tiles whose counts are "0"; the reply later
            // overwrites the counts on grid_2 and grid_4 in place.
            adapter2!!.setData(getData2())
            adapter3!!.setData(getData3())
            adapter4!!.setData(getData4())

            Logger.e("fffff", "Exception == 9999 ")
        } catch (e: Exception) {
            Logger.e("fffff", "Exception == $e")
        }
        view.findViewById<TextView>(R.id.state).setOnClickListener {
            startActivity(Intent(context, AssureActivity::class.java))
        }
        getData()
    }

    /**
     * Safe to call before setup: with no presenter it returns without requesting.
     */
    fun getData() {
        if (cPresenter == null) return
        cPresenter?.getMyStoreInfo(infoView)
    }


    override fun onResume() {
        super.onResume()
        // App.share acts as a one-shot flag: it is set back to 0 before the reload, so later
        // resumes do not fetch again until something sets it to 3 again.
        if (App.share == 3) {
            App.share = 0
            cPresenter!!.getMyStoreInfo(infoView)
        }
        Logger.e("fffffffff", "onResume")
    }

    fun setData2(data: List<HomeCateBean.ResultBean>?) {
        data2 = data
    }

    /**
     * A new list on each call; its order fixes the indices that infoView writes into (0 to 3).
     */
    fun getData2(): List<HomeCateBean.ResultBean>? {
        var list = ArrayList<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("待付款", "0", ""))
        list.add(HomeCateBean.ResultBean("待发货", "0", ""))
        list.add(HomeCateBean.ResultBean("待提报", "0", ""))
        list.add(HomeCateBean.ResultBean("退款中", "0", ""))
        return list
    }

    fun setData3(data: List<HomeCateBean.ResultBean>?) {
        data3 = data
    }

    /**
     * Three tiles whose counts nothing in this class updates, so they keep "0".
     */
    fun getData3(): List<HomeCateBean.ResultBean>? {
        var list = ArrayList<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("出售中", "0", ""))
        list.add(HomeCateBean.ResultBean("已下架", "0", ""))
        list.add(HomeCateBean.ResultBean("已售罄", "0", ""))
        return list
    }

    fun setData4(data: List<HomeCateBean.ResultBean>?) {
        data4 = data
    }

    /**
     * Four rating tiles; infoView fills indices 0 to 3 in this order.
     */
    fun getData4(): List<HomeCateBean.ResultBean>? {
        var list = ArrayList<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("商品描述", "0", ""))
        list.add(HomeCateBean.ResultBean("物流服务", "0", ""))
        list.add(HomeCateBean.ResultBean("卖家服务", "0", ""))
        list.add(HomeCateBean.ResultBean("售后服务", "0", ""))
        return list
    }

    /**
     * Above API 22 the camera permission is checked at runtime; on older versions the scanner
     * opens at once.
     */
    fun openQr() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                    this.context!!,
                    "android.permission.CAMERA"
            )
            // When denied, the toast is shown and the code still falls through to the request
            // below.
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this.context, "请手动打开相机权限", Toast.LENGTH_SHORT).show()
            }
            val permission = ContextCompat.checkSelfPermission(
                    this.context!!,
                    "android.permission.CAMERA"
            )
            // Request code 222 identifies this request; in this branch the scanner is not started
            // here, only when the permission is already granted.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this.activity as Activity,
                        arrayOf("android.permission.CAMERA"),
                        222
                )
            } else {
                startActivity(
                        android.content.Intent(
                                this.context,
                                CommonScanActivity::class.java
                        )
                )
            }
        } else {
            startActivity(android.content.Intent(this.context, CommonScanActivity::class.java))
        }

    }

    /**
     * Index 0, 1 and 2 of this list are the tabs that map to today, yesterday and lastWeek in the
     * title click handler.
     */
    fun day(): List<String> {
        var list = ArrayList<String>()
        list.add("今天")
        list.add("昨天")
        list.add("最近七天")
        return list
    }

    /**
     * Empty beans until the first successful reply, so a tab tap before then shows whatever
     * defaults they hold.
     */
    var today = StoreInfoBean.DataBean.TraderBean()
    var yesterday = StoreInfoBean.DataBean.TraderBean()
    var lastWeek = StoreInfoBean.DataBean.TraderBean()
    /**
     * Holds "day", "yesterday" or "lastWeek"; set by the reply handler and by tab taps, read only
     * when building the analysis URL.
     */
    var dayType: String = "day"

    /**
     * 初始化指示器
     */
    private fun initMagicIndicator(mDataList: List<String>) {
        // The indicator takes two thirds of the screen width; for 1080 that is (1080 /
        // 1.5).toInt() = 720.
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).layoutParams.width =
            (App.width / 1.5).toInt()
        view!!.findViewById<ViewPager>(R.id.vp).adapter = ExamplePagerAdapter(mDataList)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#565656")
                simplePagerTitleView.selectedColor = Color.parseColor("#436FFF")
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textSize = 14f
                // Only a title tap changes dayType and the shown figures; a swipe moves the pager
                // and, through the bind below, the indicator, but no listener in this class
                // updates the figures then.
                simplePagerTitleView.setOnClickListener {
                    if (index == 0) {
                        dayType = "day"
                        setRunDate(today)
                    } else if (index == 1) {
                        dayType = "yesterday"
                        setRunDate(yesterday)
                    } else if (index == 2) {
                        dayType = "lastWeek"
                        setRunDate(lastWeek)
                    }
                    // Moving the pager after the figures change keeps the selected tab in step
                    // with the values shown.
                    view!!.findViewById<ViewPager>(R.id.vp).setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator =
                    LinePagerIndicator(context)
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#436FFF"))
                return indicator
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Ties the indicator to the pager's scroll so the line and title colours follow the
        // current page.
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.vp)
        )
    }

    /**
     * Writes the paid amount, order count and middle price of one period; the view must already
     * exist.
     */
    fun setRunDate(date: StoreInfoBean.DataBean.TraderBean) {
        view!!.findViewById<TextView>(R.id.payPrice).text = date?.payPrice
        view!!.findViewById<TextView>(R.id.orderNum).text = date?.orderNum
        view!!.findViewById<TextView>(R.id.middlePrice).text = date?.middlePrice

    }

    override fun showImg(image: String) {
    }

}
