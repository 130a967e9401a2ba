/*
 * Lets the user pick a province, then a city, then a district in one shared grid list, saving each
 * choice in MainToken and returning result 145 once a district is chosen. The `option` index picks
 * which level a grid tap fills. A tap sets that level's header, turns the next header into a red
 * "请选择" prompt, and loads the next list through province, city or area. Each of those replaces the
 * adapter data when the response code is 200. Tapping an earlier header hides the later ones and
 * reloads that level, and on start any saved names are shown again with the deepest needed list
 * loaded.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.CityBean
import com.callemex.dxt.bean.SiteBean
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.TestData

/*
**
* 切换城市
*/
class SiteCityActivity : BaseActivity() {
    /**
     * Level (0 to 2) that the next grid tap fills. Values of 3 or more make grid taps do nothing.
     */
    var option = 0
    /**
     * Header texts for province, city and region in that order. tvs2 holds the matching marker
     * views, and both lists share `option` as their index.
     */
    var tvs1: ArrayList<TextView> = ArrayList()
    var linear: ArrayList<LinearLayout> = ArrayList()
    var tvs2: ArrayList<TextView> = ArrayList()
    var siteBean = SiteBean()
    /**
     * The last pid passed to city and area, kept so a tap on header 1 or 2 can reload that list.
     * Each stays "" until its method first runs.
     */
    var province_id: String = ""
    var city_id: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_city)
        //backpressed
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        val top_title = findViewById<CTextView>(R.id.top_title)
        top_title.setText("切换城市")
        //当前定位
        val location = findViewById<TextView>(R.id.location)
        location.setText(MainToken.district)
        //布局
        linear.add(findViewById(R.id.province))
        linear.add(findViewById(R.id.city))
        linear.add(findViewById(R.id.region))
        //标题
        tvs1.add(findViewById(R.id.province_txt))
        tvs1.add(findViewById(R.id.city_txt))
        tvs1.add(findViewById(R.id.region_txt))
        //图标
        tvs2.add(findViewById(R.id.province_bm))
        tvs2.add(findViewById(R.id.city_bm))
        tvs2.add(findViewById(R.id.region_bm))
        //recyclerview
        val review = findViewById<RecyclerView>(R.id.review)
        // Four-column grid with vertical scrolling turned off.
        review.layoutManager = object : GridLayoutManager(this@SiteCityActivity, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = object : BaseQuickAdapter<CityBean.DataBean, BaseViewHolder>(R.layout.cate_item2) {
            override fun convert(helper: BaseViewHolder, item: CityBean.DataBean, position: Int) {
                helper.setTextView(R.id.title, item.name, View.OnClickListener {
                    // Guards against taps that arrive after the district level is done, when
                    // option has reached 3.
                    if (option >= tvs1.size) {
                        return@OnClickListener
                    }
                    tvs1.get(option).text = item.name
                    tvs1.get(option).setTextColor(resources.getColor(R.color.title))
                    tvs2.get(option).visibility = View.GONE
                    // Opens the next header as a prompt. At option 2 this is index 3, so
                    // onClickeText returns without changing anything.
                    onClickeText(option + 1)
                    // For example, picking a province at option 0 stores its name and id, clears
                    // the city and district names, and loads that province's child list. Option
                    // then becomes 1.
                    when (option) {
                        0 -> {
                            MainToken.site1 = item.name
                            MainToken.site1_id = item.id
                            MainToken.site2 = ""
                            MainToken.site3 = ""
                            city(item.id)
                        }
                        1 -> {
                            MainToken.site2 = item.name
                            MainToken.site2_id = item.id
                            MainToken.site3 = ""
                            area(item.id)
                        }
                        2 -> {
                            MainToken.site3 = item.name
                            MainToken.district2 = item.name
                            MainToken.addHistorySite(item.name)
                            // The caller receives result code 145 after the district name has been
                            // stored and added to history.
                            setResult(145)
                            finish()

                        }
                    }
                    // Runs after the when, even after finish at level 2. In that case option
                    // becomes 3, so later taps are ignored.
                    option++
                })
            }
        }
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        for (i in 0..2) {
            tvs1.get(i).setOnClickListener {
                // Hides headers i to 2, shows header i as the prompt again, and points the next
                // grid tap at that level. The names saved in MainToken are not cleared here.
                state(i)
                option = i
                when (i) {
                    0 -> {
                        province()
                    }
                    1 -> {
                        // Reuses the pid from the last city call. This is "" if city has not run,
                        // unless the restore step set it.
                        city(province_id)
                    }
                    2 -> {
                        area(city_id)
                    }
                }
            }
        }
        //地址回显
        if(MainToken.site1==""){
            province()
        }else{
            tvs1.get(0).text = MainToken.site1
            tvs1.get(0).setTextColor(resources.getColor(R.color.title))
            tvs2.get(0).visibility = View.GONE
            onClickeText(1)
            option = 1
            if(MainToken.site2==""){
                city(MainToken.site1_id!!)
            }else{
                tvs1.get(1).text = MainToken.site2
                tvs1.get(1).setTextColor(resources.getColor(R.color.title))
                tvs2.get(1).visibility = View.GONE
                province_id = MainToken.site1_id ?: ""
                onClickeText(2)
                option = 2
                // When a district is also saved, its name is shown and onClickeText(3) does
                // nothing. Option stays 2, so the district list loads for a new pick.
                if(MainToken.site3!=""){
                    tvs1.get(2).text = MainToken.site3
                    tvs1.get(2).setTextColor(resources.getColor(R.color.title))
                    tvs2.get(2).visibility = View.GONE
                    onClickeText(3)
                    option = 2
                }
                // area also records site2_id as city_id, which a later tap on header 2 reuses.
                area(MainToken.site2_id!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so history added elsewhere shows up when the screen returns.
        val linearLayout: FlexboxLayout = findViewById(R.id.flex1)
        setData(linearLayout, MainToken.historyStie)
    }

    private var adapter: BaseQuickAdapter<CityBean.DataBean, BaseViewHolder>? = null
    /**
     * n must be 0 to 2, because the loop indexes tvs1 and tvs2 directly from n up to 2.
     */
    fun state(n: Int) {
        for (i in n..2) {
            tvs1.get(i).visibility = View.GONE
            tvs2.get(i).visibility = View.GONE
        }
        onClickeText(n)
    }

    /**
     * Any n of 3 or more returns at once. This lets callers pass "level + 1" without checking it.
     */
    fun onClickeText(n: Int) {
        if (n >= tvs1.size) {
            return
        }
        tvs1.get(n).text = "请选择"
        tvs1.get(n).setTextColor(resources.getColor(R.color.red))
        tvs1.get(n).visibility = View.VISIBLE
        tvs2.get(n).visibility = View.VISIBLE
    }
    /*
    * 获取省列表
* */
    fun province() {
        Log.d("vvvvvvvv", "city: 1")
        // Asks for the top level with an empty parameter map.
        HttpClient.getInstance().post(HttpApi.SHENGC, HashMap<String, String>(), object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "province  onSuccess$response")
                // A response with any other code leaves the current list unchanged. adapter is set
                // in onCreate before any of these requests can be made.
                val bean = Gson().fromJson(response, CityBean::class.java)
                if (bean.code == 200) {
                    adapter!!.setNewData(bean.data)
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "province  onFailure$throwable")
            }
        })
    }

    /*
    * 按城市id获取下级列表
*/
    fun area(city_id: String) {
        // Stores the pid before the request, so a later tap on header 2 reloads this same list
        // even if this request fails.
        this.city_id=city_id
        val map = HashMap<String, String>()
        map["pid"] = city_id
        HttpClient.getInstance().post(HttpApi.SHI, map, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "area  onSuccess$response")
                val bean = Gson().fromJson(response, CityBean::class.java)
                if (bean.code == 200) {
                    adapter!!.setNewData(bean.data)
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "area  onFailure$throwable")
            }
        })
    }

    /*
    * 按省id获取下级列表
 */
    fun city(province_id: String) {
        // Stores the pid before the request, so a later tap on header 1 reloads this same list
        // even if this request fails.
        this.province_id=province_id
        val map = HashMap<String, String>()
        map["pid"] = province_id
        HttpClient.getInstance().post(HttpApi.QV, map, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "city  onSuccess$response")
                val bean = Gson().fromJson(response, CityBean::class.java)
                if (bean.code == 200) {
                    adapter!!.setNewData(bean.data)
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "city  onFailure$throwable")
            }
        })
    }
    /**
     * Tapping a history chip only stores the keyword in MainToken.district2. It does not close the
     * screen or change the headers.
     */
    var flexLintener: TestData.FlexLintener = object : TestData.FlexLintener {
        override fun flexOnClick(keyword: String) {
            MainToken.district2 = keyword
        }
    }

    /**
     * A null layout returns early. Existing chips are removed first, so repeated onResume calls do
     * not add duplicates.
     */
    private fun setData(flexs: FlexboxLayout?, data: List<String>) {
        if (flexs == null) {
            return
        }
        flexs.flexDirection = FlexDirection.ROW
        flexs.flexWrap = FlexWrap.WRAP
        flexs.alignItems = AlignItems.STRETCH
        flexs.alignContent = AlignContent.CENTER
        flexs.removeAllViews()
        for (i in data.indices) {
            val textView: TextView = TestData.createNewFlexItemTextView1(this, data[i], flexLintener)
            flexs.addView(textView)
        }
    }

}
