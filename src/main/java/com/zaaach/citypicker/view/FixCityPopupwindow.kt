/*
 * Shows a full-screen city picker popup backed by a local city database, with a letter index,
 * keyword search and a one-shot AMap location lookup. The constructor inflates the layout, builds
 * the data and adapters in initData, and then wires the views in initView, which must come second
 * because it attaches those adapters to the lists. Picking a city from either the full list or the
 * search results goes through back, which reports the name to the FixCityListener and dismisses.
 * The location client is started at construction, released on dismiss and recreated on the next
 * show.
 */
package com.zaaach.citypicker.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.callemex.ccyui.utli.Logger
import com.zaaach.citypicker.R
import com.zaaach.citypicker.adapter.CityListAdapter
import com.zaaach.citypicker.adapter.ResultListAdapter
import com.zaaach.citypicker.db.DBManager
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.utils.StringUtils

/**
 * 获取定位的 Popupwindow
 */
@SuppressLint("InflateParams")
class FixCityPopupwindow constructor(context: Context,listener:FixCityListener) : PopupWindow(context){
    /**
     * Root of the inflated layout, which is also used as the popup's content view.
     */
    private var mMenuView: View? = null
    private var mListView: ListView? = null
    private var mLetterBar: SideLetterBar? = null
    private var searchBox: EditText? = null
    private var clearBtn: ImageView? = null
    private var emptyView: ViewGroup? = null
    private var mResultListView: ListView? = null
    private var dbManager: DBManager? = null
    private var mAllCities: List<City>? = null
    private var mCityAdapter: CityListAdapter? = null
    private var mResultAdapter: ResultListAdapter? = null
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Receives the chosen city name; back dereferences it with !!, so it has to be non-null
     * whenever a city is picked.
     */
    var listener:FixCityListener?=null
    var context:Context?=null

    init {
        this.context=context
        this.listener=listener
        val inflater: LayoutInflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.cp_fix_city_list, null)
        mMenuView!!.findViewById<View>(R.id.close).setOnClickListener {
            Toast.makeText(context, "ddddd", Toast.LENGTH_SHORT).show()
            dismiss()
        }
        mMenuView!!.findViewById<View>(R.id.relayout).setOnClickListener {
            Toast.makeText(context, "relayout", Toast.LENGTH_SHORT).show()
            dismiss()
        }
        initData()
        initView(mMenuView!!)
        contentView=mMenuView
        width=ViewGroup.LayoutParams.MATCH_PARENT
        height=ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true // 设置popupwindow可点击


        animationStyle = R.style.fixpopupAnimation

        val dw = ColorDrawable(-0x56000000)
        setBackgroundDrawable(dw)
    }

    private fun initView(layout:View) {

        mListView = layout.findViewById<View>(R.id.listview_all_city) as ListView
        mListView!!.adapter = mCityAdapter
        val tvOverlay = layout.findViewById<View>(R.id.tv_letter_overlay) as TextView
        mLetterBar = layout.findViewById<View>(R.id.side_letter_bar) as SideLetterBar

        // This replaces the listener that init set on the same view, so the close button only
        // dismisses and shows no toast.
        layout.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        mLetterBar!!.setOverlay(tvOverlay)
        // Jumps the full list to the row the adapter reports as the start of the touched letter.
        mLetterBar!!.setOnLetterChangedListener { letter ->
            val position = mCityAdapter!!.getLetterPosition(letter)
            mListView!!.setSelection(position)
        }
        searchBox =layout.findViewById<View>(R.id.et_search) as EditText
        searchBox!!.addTextChangedListener(object : TextWatcher {
            // clearBtn, emptyView and mResultListView are assigned further down in initView, but
            // they are only read here once text changes. When a search finds nothing, the result
            // adapter keeps its previous data and the empty view is made visible.
            override fun afterTextChanged(s: Editable) {
                val keyword = s.toString()
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn!!.visibility = View.GONE
                    emptyView!!.visibility = View.GONE
                    mResultListView!!.visibility = View.GONE
                } else {
                    clearBtn!!.visibility = View.VISIBLE
                    mResultListView!!.visibility = View.VISIBLE
                    val result = dbManager!!.searchCity(keyword)
                    if (result == null || result.size == 0) {
                        emptyView!!.visibility = View.VISIBLE
                    } else {
                        emptyView!!.visibility = View.GONE
                        mResultAdapter!!.changeData(result)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        emptyView = layout.findViewById<View>(R.id.empty_view) as ViewGroup
        mResultListView = layout.findViewById<View>(R.id.listview_search_result) as ListView

        mResultListView!!.adapter = mResultAdapter
        // The tapped row resolves to a City from the result adapter, and its name goes to back.
        mResultListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val city = mResultAdapter!!.getItem(position)
            val cityName = city!!.name
            back(cityName!!)
        }
        clearBtn = layout.findViewById<View>(R.id.iv_search_clear) as ImageView
        // Clearing the text already fires afterTextChanged with empty text, which hides these same
        // views again.
        clearBtn!!.setOnClickListener {
            searchBox!!.setText("")
            clearBtn!!.visibility = View.GONE
            emptyView!!.visibility = View.GONE
            mResultListView!!.visibility = View.GONE
        }
    }

    private fun initData() {
        Logger.e("ggggg","sssssss 11")
        dbManager = DBManager(context)
        dbManager!!.copyDBFile()
        mAllCities = dbManager!!.getAllCities()
        mCityAdapter = CityListAdapter(context, mAllCities)
        // A city tapped in the full list goes straight to back, while tapping the locate entry
        // does nothing.
        mCityAdapter!!.setOnCityClickListener(object : CityListAdapter.OnCityClickListener{
            override fun onCityClick(name: String) {
                back(name)
            }

            override fun onLocateClick() {

            }

        })
        Logger.e("ggggg","sssssss 22")
        initLocation()
        // The search adapter starts with null data and is filled through changeData as the user
        // types.
        mResultAdapter = ResultListAdapter(context,null)
    }

    /**
     * Every selection path ends here, so the listener is notified before the popup closes and
     * releases its location client.
     */
    private fun back(city:String){
        listener!!.onClick(city)
        dismiss()
    }

    // Each dismiss releases the location client; the popup shown again locates with a new one.
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (mLocationClient == null) initLocation()
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (mLocationClient == null) initLocation()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun dismiss() {
        // Setting the field to null is what makes the show overrides build a fresh client.
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.dismiss()
    }

    interface FixCityListener{
        fun onClick(city:String)
    }

    /**
     * Configures the client for a single high-accuracy fix. Its listener passes the outcome to
     * mCityAdapter, which shows either the extracted city and district or a failed state. A null
     * location gives no update, so the adapter keeps whatever state it already showed.
     */
    private fun initLocation() { //初始化定位
        mLocationClient = AMapLocationClient(context)
        val option = AMapLocationClientOption()
        //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // With a one-time location the client stops after its first result, so each popup session
        // locates only once.
        option.isOnceLocation = true
        mLocationClient!!.setLocationOption(option)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(AMapLocationListener { aMapLocation ->
            Logger.e("ggggg","sssssss 33"+aMapLocation?.toStr())
            if (aMapLocation != null) {
                if (aMapLocation.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                    val location = StringUtils
                            .extractLocation(aMapLocation.city, aMapLocation.district)
                  mCityAdapter!!.updateLocateState(LocateState.SUCCESS, location)
                } else {
                    //定位失败
                    mCityAdapter!!.updateLocateState(LocateState.FAILED, null)
                }
            }
        })
        mLocationClient!!.startLocation()
    }
}
