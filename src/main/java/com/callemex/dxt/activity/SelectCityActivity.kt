/*
 * Shows a city picker: a vertical list of letter-grouped cities from CommonTools.getCityList, led
 * by one header view that holds a located-city grid and a fixed hot-city grid. The sidebar letter
 * index jumps the list through smoothMoveToPosition, which may need a second pass driven by the
 * scroll listener through mToPosition and mShouldScroll. An AMap location client started in
 * onCreate swaps the placeholder located city for the real one once a city name arrives, and
 * onDestroy stops and releases it. Tapping any city puts its name in the result intent, copies its
 * code, name and coordinates into Constans and finishes.
 */
package com.callemex.dxt.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CityM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView
import com.callemex.dxt.view.NormalDecoration
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_select_city.*

/**
 *  选择城市
 */
class SelectCityActivity : BaseActivity() {

    private var mDataList = ArrayList<CityM>()// 所有的城市


    private var cityAdapter: CityAdapter? = null // 主城市列表
    private var recyclerViewHot: NoScrollRecyclerView? = null // 热门城市列表
    private var mHotList = ArrayList<CityM.AreaArrBean>() // 热门城市数据
    private var recyclerViewDing: NoScrollRecyclerView? = null // 定位城市列表
    private var mDingList = ArrayList<CityM.AreaArrBean>() // 定位数据

    // Target kept between the first smooth scroll and the follow-up alignment pass; mShouldScroll
    // says whether that pass is still pending.
    private var mToPosition:Int = 0;
    private var mShouldScroll: Boolean = false;
    private var mLocationClientRef: AMapLocationClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city)
        // 返回
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "选择城市"

        // 获取所有城市数据源
        mDataList.clear()
        mDataList.addAll(CommonTools.getCityList())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(object : NormalDecoration() {
            // Adapter position 0 is the header view added below, so group positions are shifted by
            // one: position 3 reads mDataList[2].letter, and position 0 gets no group header. A
            // null letter throws here.
            override fun getHeaderName(pos: Int): String? {
                return if (pos == 0) {
                    null
                } else {
                    mDataList[pos - 1].letter!!
                }
            }
        })
        // The adapter is built on mDataList itself, so the list must be filled before this point
        // for the decoration and the rows to agree.
        cityAdapter = CityAdapter(mDataList)
        // 附加定位和热门
        var header = View.inflate(this, R.layout.item_city_header, null)
        recyclerViewHot = header.findViewById(R.id.recyclerViewHot)
        recyclerViewDing = header.findViewById(R.id.recyclerViewDing)
        cityAdapter!!.addHeaderView(header)
        recyclerView.adapter = cityAdapter


        // 热门城市列表
        mHotList.add(CityM.AreaArrBean(110100, "B", "北京市", "北京", "116.405289", "39.904987", 2))
        mHotList.add(CityM.AreaArrBean(310100, "S", "上海市", "上海", "121.472641", "31.231707", 2))
        mHotList.add(CityM.AreaArrBean(440100, "G", "广州市", "广州", "113.28064", "23.125177", 2))
        mHotList.add(CityM.AreaArrBean(440300, "S", "深圳市", "深圳", "114.085945", "22.547001", 2))
        mHotList.add(CityM.AreaArrBean(510100, "C", "成都市", "成都", "104.065735", "30.659462", 2))
        mHotList.add(CityM.AreaArrBean(420100, "W", "武汉市", "武汉", "114.298569", "30.584354", 2))
        mHotList.add(CityM.AreaArrBean(120100, "T", "天津市", "天津", "117.190186", "39.125595", 2))
        mHotList.add(CityM.AreaArrBean(320100, "N", "南京市", "南京", "118.76741", "32.041546", 2))
        mHotList.add(CityM.AreaArrBean(330100, "H", "杭州市", "杭州", "120.15358", "30.287458", 2))
        mHotList.add(CityM.AreaArrBean(410100, "Z", "郑州市", "郑州", "113.665413", "34.757977", 2))
        recyclerViewHot!!.layoutManager = GridLayoutManager(this, 3)
        recyclerViewHot!!.adapter = HotCityAdapter(mHotList)

        // 定位
        mDingList.add(CityM.AreaArrBean(110100, "B", "定位中", "北京", "116.405289", "39.904987", 2))
        recyclerViewDing!!.layoutManager = GridLayoutManager(this, 3)
        recyclerViewDing!!.adapter = HotCityAdapter(mDingList)

        sidebar.setOnTouchingLetterChangedListener { s ->
            if (-1 != s) {
                // Clearing the flag first stops a pending second pass from an earlier jump from
                // overriding this new target.
                mShouldScroll = false
                // The +1 skips the header: index 0 scrolls to adapter position 1, the first letter
                // group. An index of -1 means no letter and is ignored.
                smoothMoveToPosition(recyclerView, s + 1)
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // Runs only after the first smooth scroll has settled, so the stored target is now
                // on screen and smoothMoveToPosition takes its middle branch to bring it to the
                // top.
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false
                    smoothMoveToPosition(rv, mToPosition)
                }
            }
        })

        //声明AMapLocationClient类对象
        val mLocationClient = AMapLocationClient(this)
        mLocationClientRef = mLocationClient
        //声明定位回调监听器
        mLocationClient.setLocationListener(AMapLocationListener { aMapLocation ->
            if (!aMapLocation.city.isNullOrEmpty()) {
                var city = aMapLocation.city
                mDingList.clear()
                mDingList.add(CommonTools.getCityByName(city))
                recyclerViewDing!!.adapter!!.notifyDataSetChanged()
                mLocationClient.stopLocation()
            }
        })
        //声明定位参数
        val option = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        //设置定位参数
        mLocationClient.setLocationOption(option)
        //启动定位
        mLocationClient.startLocation()

    }

    override fun onDestroy() {
        // Stops and destroys the client so no callback reaches this finished activity; nulling the
        // reference drops it.
        mLocationClientRef?.stopLocation()
        mLocationClientRef?.onDestroy()
        mLocationClientRef = null
        super.onDestroy()
    }

    // Picks a strategy from the first and last laid-out child positions. With items 5..12 on
    // screen, target 8 gives movePosition 3, and scrolling by that child's top puts item 8 at the
    // top. Target 20 is off screen below, and smoothScrollToPosition only brings it into view at
    // the bottom, so the target is stored for a second pass.
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1))
        // Scrolling upward to an item lands it at the top, so one pass is enough here.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // Keeps getChildAt within the children that are currently attached.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                val top = mRecyclerView.getChildAt(movePosition).getTop()
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    /**
     * 城市数据
     */
    inner class CityAdapter(data: List<CityM>) : BaseQuickAdapter<CityM, BaseViewHolder>(R.layout.item_select_city_one, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CityM) {
            helper.setText(R.id.tvZiMu, item.letter)
            // Each group row gets its own nested list, with a new layout manager and a new
            // CityTwoAdapter every time the row is bound.
            if (item!!.areaArr!!.size > 0) {
                helper.getView<NoScrollRecyclerView>(R.id.recyclerViewCity).let {
                    it.layoutManager = LinearLayoutManager(this@SelectCityActivity)
                    val item2 = CityTwoAdapter(item.areaArr!!)
                    it.adapter = item2
                }
            }
        }
    }

    /**
     * 热门城市与定位城市
     */
    inner class HotCityAdapter(data: List<CityM.AreaArrBean>) : BaseQuickAdapter<CityM.AreaArrBean, BaseViewHolder>(R.layout.item_select_city_hot, data) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CityM.AreaArrBean) {
            helper
                    .setText(R.id.tvHot, item?.name)
                    .setOnClickListener(R.id.tvHot) {
                        // Taps on the placeholder do nothing, so no half-filled city is returned
                        // while location is still pending.
                        if (item.name != "定位中") {
                            // The caller gets only the name under "cityName"; code, name, latitude
                            // and longitude go to the shared Constans fields, with the numeric id
                            // stored as a string.
                            this@SelectCityActivity.setResult(Activity.RESULT_OK, Intent().putExtra("cityName", item.name))
                            Constans.cityCode = item.id.toString()
                            Constans.cityName = item.name
                            Constans.latitude = item.lat
                            Constans.longitude = item.lng
                            finish()
                        }
                    }
        }
    }

    /**
     * 城市数据二级
     */
    inner class CityTwoAdapter(data: List<CityM.AreaArrBean>) : BaseQuickAdapter<CityM.AreaArrBean, BaseViewHolder>(R.layout.item_select_city_two, data) {
        override fun convert(helper: BaseViewHolder, item: CityM.AreaArrBean) {
            helper
                    .setText(R.id.tvHot, item.name)
                    .setOnClickListener(R.id.tvHot) {
                        // Same result and Constans update as for hot cities, with no placeholder
                        // check because these rows come from the full city list.
                        this@SelectCityActivity.setResult(Activity.RESULT_OK, Intent().putExtra("cityName", item.name))
                        Constans.cityCode = item.id.toString()
                        Constans.cityName = item.name
                        Constans.latitude = item.lat
                        Constans.longitude = item.lng
                        finish()
                    }
        }
    }
}
