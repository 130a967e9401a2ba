/*
 * Builds a screen with a category tab strip over a ViewPager and a location label filled from a
 * one-shot AMap location fix. onViewCreated drives the setup in order: it creates the presenter,
 * builds one SendDataFragment page per entry from data(), wires the location and coupon clicks,
 * then starts location. A fix, or a city chosen in CityPickerActivity, is written to the location
 * TextView and to the shared MainToken fields. onDestroyView stops and releases the location
 * client. buildNotification separately builds a Notification and creates a channel on Android O
 * and later.
 */
package com.callemex.dxt.fragment

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso
import com.zaaach.citypicker.CityPickerActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

@Deprecated("未使用")
class SendFragment : Fragment() {
    /**
     * Links the startActivityForResult call in onViewCreated to the branch in onActivityResult;
     * only requestCode is compared there, never resultCode.
     */
    private val REQUEST_CODE_PICK_CITY: Int = 233
    /**
     * In the shown code only the "city" key is ever written, by onActivityResult.
     */
    var params = hashMapOf<String, String>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_send, container, false)
    }

    /**
     * Assigned in onViewCreated from context!!, so it stays null until the fragment has a view.
     */
    var cPresenter: CPresenter? = null
    var cateView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun error() {

        }

        override fun result(bean: HomeCateBean) {
            bean.code
        }

    }

    /**
     * Created anew on each lcation call and nulled in onDestroyView, so the ?. calls there do
     * nothing if location never started.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Creates the client and its options, registers the listener, applies high-accuracy mode and a
     * 2000 ms interval, then starts. The listener reads view!!, so this must run once the fragment
     * has a view, as it does at the end of onViewCreated.
     */
    fun lcation() {
        mlocationClient = AMapLocationClient(context)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // The code treats errorCode 0 as success; any other code is only logged, and
                    // updates keep coming every interval.
                    if (amapLocation.errorCode == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.locationType//获取当前定位结果来源
                        amapLocation.latitude//获取纬度
                        amapLocation.longitude//获取经度
                        amapLocation.accuracy//获取精度信息
                        Logger.e("ffff", "amapLocation.getLatitude() ==  " + amapLocation.latitude)
                        Logger.e("ffff", "amapLocation.getLongitude() ==  " + amapLocation.longitude)
                        Logger.e("ffff", "地址==  " + amapLocation.city)
                        // The callback arrives after startLocation returns; onDestroyView stops
                        // the client before the view goes, which keeps view!! from being reached
                        // after teardown.
                        val locationStr: TextView = view!!.findViewById<TextView>(R.id.location)
                        locationStr.setText(amapLocation.city)
                        // MainToken is shared state, so the city and the coordinates, stored as
                        // strings such as "39.9", become visible outside this fragment.
                        MainToken.city = amapLocation.city
                        MainToken.lat = amapLocation.latitude.toString()
                        MainToken.lng = amapLocation.longitude.toString()
                        // Stopping after the first success makes the 2000 ms interval yield one
                        // accepted fix; failed attempts do not stop the client.
                        mlocationClient!!.stopLocation()
                    } else { //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.errorCode + ", errInfo:"
                                + amapLocation.errorInfo)
                    }
                }
            }
        })
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Interval in milliseconds between attempts while the client keeps running.
        mLocationOption!!.setInterval(2000);//设置定位间隔,单位毫秒
        //给定位客户端对象设置定位参数
        mlocationClient!!.setLocationOption(mLocationOption);
        Logger.e("ffff", "amapLocation.getLatitude() ==  ")
        //启动定位
        mlocationClient!!.startLocation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            // A null Intent leaves the label, params and MainToken unchanged.
            REQUEST_CODE_PICK_CITY -> if (data != null) {
                val city = data.getStringExtra("picked_city");
                val location: TextView = view!!.findViewById<TextView>(R.id.location)
                location.setText(city.toString())

                params["city"] = city
                // A picked city overwrites any city set earlier by the location callback, and a
                // later fix can overwrite it again.
                MainToken.city = city
            }
        }
    }

    /**
     * Order matters: the pages need view!! for the AppBarLayout, and lcation() comes last so the
     * listener can find R.id.location.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)

        // data() returns two entries, so the pager and the tab strip each get two items.
        initMagicIndicator(data())
        getView()!!.findViewById<TextView>(R.id.location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivityForResult(
                    Intent(context!!, CityPickerActivity::class.java),
                    REQUEST_CODE_PICK_CITY
                )
            }
        })
        getView()!!.findViewById<TextView>(R.id.lingquan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(context, CouponActivity::class.java))
            }
        })
        // Location starts on every view creation; onDestroyView releases the client, so a
        // recreated view gets a fresh client.
        lcation()


    }

    override fun onDestroyView() {
        // Stops updates before onDestroy frees the client; setting it to null keeps a later call
        // here from touching a released client.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroyView()
    }

    var NOTIFICATION_CHANNEL_NAME: String = "BackgroundLocation"
    var notificationManager: NotificationManager? = null
    /**
     * Guards createNotificationChannel so it runs once per fragment instance; a new instance calls
     * it again with the same channel id.
     */
    var isCreateChannel: Boolean = false

    @SuppressLint("NewApi")
    fun buildNotification(): Notification {
        var builder: Notification.Builder
        var notification: Notification
        // Android O and later need a channel id on the builder, so the channel is set up before
        // the builder is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0以上的系统，新建消息通道
            if (notificationManager == null) {
                notificationManager =
                    activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // The package name serves as the channel id, so every call on this device uses the
            // same channel.
            var channelId: String = activity!!.getPackageName()
            if (!isCreateChannel) {
                var notificationChannel: NotificationChannel = NotificationChannel(
                    channelId, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.setShowBadge(true); //是否显示角标
                // The channel registered here carries lights, a blue light colour and a badge at
                // default importance.
                notificationManager!!.createNotificationChannel(notificationChannel)
                isCreateChannel = true
            }

            builder = Notification.Builder(activity!!.getApplicationContext(), channelId)
        } else {
            builder = Notification.Builder(activity!!.getApplicationContext())
        }

        builder?.setSmallIcon(R.mipmap.logo) //设置图标
            ?.setContentTitle(activity!!.getResources().getString(R.string.app_name))
            ?.setContentText("正在后台运行")
            ?.setWhen(System.currentTimeMillis()) //设置通知时间
        // From Jelly Bean on, build() produces the Notification; older versions use
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //Android4.1及以上的系统
            notification = builder!!.build()
        } else {
            notification = builder!!.getNotification()
        }
        return notification
    }

    /**
     * Makes two ResultBean entries with only category_name set; their position in the list becomes
     * the tab index and the page key.
     */
    fun data(): MutableList<HomeCateBean.ResultBean> {
        var data = mutableListOf<HomeCateBean.ResultBean>()
        var resultBean = HomeCateBean.ResultBean()
        resultBean.category_name = "手机"
        var resultBean1 = HomeCateBean.ResultBean()
        resultBean1.category_name = "零食"

        data.add(resultBean)
        data.add(resultBean1)
        return data
    }

    /**
     * Builds one page per entry, sets the pager adapter, then attaches a CommonNavigator and binds
     * it to the same ViewPager, so tabs and pages share indices.
     */
    private fun initMagicIndicator(mDataList: MutableList<HomeCateBean.ResultBean>) {
        var fragments: MutableList<SendDataFragment> = mutableListOf<SendDataFragment>()
        val data = mDataList?.size
        // i runs 0 until size; with data() that is 0 and 1, passed as "0" and "1" together with
        // the shared AppBarLayout.
        for (i in 0 until data!!) {
            val sendDataFragment = SendDataFragment()
            sendDataFragment.bind(
                i.toString(),
                view!!.findViewById<AppBarLayout>(R.id.appbar)
            )
            fragments.add(sendDataFragment)
        }
        // Uses childFragmentManager because the pages are nested inside this fragment.
        view!!.findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(childFragmentManager, fragments)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            // The tab count reads the same list as the page loop, so the counts match.
            override fun getCount(): Int {
                return mDataList!!.size
            }

            // Each tab inflates item_home_tab, loads the entry's pict_url into the image with
            // Picasso and shows its category_name.
            override fun getTitleView(context: Context, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val commonPagerTitleView: CommonPagerTitleView = CommonPagerTitleView(context)

                // load custom layout
                var customLayout: View = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null);
                var img = customLayout.findViewById<ImageView>(com.rance.chatui.R.id.img)
                var name = customLayout.findViewById<TextView>(com.rance.chatui.R.id.name)

                //给赋值item的值
                Picasso.get().load(mDataList!!.get(index).pict_url)
                    .into(img)
                name.text = mDataList?.get(index)?.category_name
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // The selected tab turns red at 16sp; onDeselected resets it to grey at 12sp.
                    override fun onSelected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#F94123"));
                        name.textSize = 16f;
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#666666"));
                        name.textSize = 12f;
                    }

                    // Scroll progress is ignored, so the text style changes only on select and
                    // deselect.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }
                })

                //点击选择
                commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A tab tap moves the pager to that tab's index, and the bound indicator
                        // then follows the page change.
                        view!!.findViewById<ViewPager>(R.id.vp).setCurrentItem(index);
                    }

                })
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE;
                // A 2 dp line converted to pixels for this device's density.
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#F94123"));
                return indicator
            }
        })

        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        // Forwards the pager's scroll and selection events to the MagicIndicator so the line and
        // title styles track swipes.
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.vp)
        )


    }

}
