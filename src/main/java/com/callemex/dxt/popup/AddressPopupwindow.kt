/*
 * Shows a full-screen popup that lets the user either pick one of the passed-in address entries or
 * build a new one through a three-level province, city and district picker. Tapping an entry in
 * the first list reports it to the listener and closes the popup. The picker uses one grid adapter
 * whose contents are replaced by each network load, while `option` records which of the three tab
 * labels (`tvs1`, with markers in `tvs2`) is being filled. Only a close that sets `dis_type` to 1
 * first really dismisses; any other dismiss call goes through the two-panel logic in `dismiss()`.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.CityBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi

class AddressPopupwindow(context: Activity, data: List<AreaListBean.DataBean.ListBean>, listener: AddressListener) : PopupWindow(context){
    private val rootView: View
    /**
     * Set to 1 just before a dismiss that must really close the popup; `dismiss()` resets it to 0.
     */
    var dis_type = 0
    var linear: ArrayList<LinearLayout> = java.util.ArrayList()
    var relayout: RelativeLayout? = null
    var add: LinearLayout? = null
    var tvs1: ArrayList<TextView> = java.util.ArrayList()
    var tvs2: ArrayList<TextView> = java.util.ArrayList()
    /**
     * Index of the picker level being filled: 0 province, 1 city, 2 district; it reaches 3 after a
     * district is chosen.
     */
    var option = 0
    var page = 1
    private var adapter: BaseQuickAdapter<CityBean.DataBean, BaseViewHolder>? = null
    var activity: Activity? = context
    /**
     * Holds the pid that was last sent to load cities, so tapping tab 1 reloads the same city
     * list.
     */
    var province_id: String
    /**
     * Holds the pid that was last sent to load districts, so tapping tab 2 reloads the same
     * district list.
     */
    var city_id: String
    var listener2 : AddressListener? = listener
    var cPresenter: CPresenter? = CPresenter(context)

    interface AddressListener{
        fun OnClick(data: AreaListBean.DataBean.ListBean);
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.rootView = inflater.inflate(R.layout.popup_address, null, false)
        val linearLayout = rootView.findViewById<LinearLayout>(R.id.pop_layout)
        relayout = rootView.findViewById(R.id.relayout)
        add = rootView.findViewById(R.id.add)
        // Sets the panel to half the screen height, with a floor of 400: a height of 1920 gives
        // 960, and a height of 600 gives 300, which becomes 400.
        if (App.height / 2 > 400) {
            linearLayout.layoutParams.height = App.height / 2
        } else {
            linearLayout.layoutParams.height = 400
        }
        // Sets `dis_type` so that `dismiss()` closes the popup instead of switching panels.
        rootView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dis_type = 1
            this@AddressPopupwindow.dismiss()
        }

        // Brings back the `add` panel and hides `relayout`, which is the reverse of what
        // `dismiss()` does while `add` is showing.
        rootView.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            add!!.visibility = View.VISIBLE
            relayout!!.visibility = View.GONE
        }

        var  baseAdapter = object:BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>(R.layout.item_add3) {


            // Each row shows the entry's `toString()`; a tap on the row passes the entry to the
            // constructor's listener and closes the popup for real.
            override fun convert(helper: BaseViewHolder?, item: AreaListBean.DataBean.ListBean?, position: Int) {
                //改变text
                helper!!.setText(R.id.info, item.toString()).setOnClickListener(R.id.all,View.OnClickListener() {
                    listener.OnClick(item!!)
                    dis_type = 1
                    this@AddressPopupwindow.dismiss()
                })
            }


        }
        baseAdapter.addAll(data)
        val rv = rootView.findViewById<RecyclerView>(R.id.review)
        rv.layoutManager = LinearLayoutManager(activity)
        baseAdapter.setFooterViewAsFlow(false)
        rv.adapter = baseAdapter

        cityView(rootView)

        this.contentView = rootView
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.MATCH_PARENT

        this.isFocusable = true

        //需要加上以下这句重写后的动画效果
        this.animationStyle = R.style.popwindow_anim_style

        //设置透明背景
        this.setBackgroundDrawable(ColorDrawable(0))


        // Both ids start empty and are set only by `city()` and `area()`.
        province_id = ""
        city_id = ""

    }

    // 省、市、区三级选择
    fun cityView(view1:View){
        // The three lists are filled in tab order, so index 0, 1 and 2 match the province, city
        // and district levels used by `option`.
        linear.add(view1.findViewById<LinearLayout>(R.id.city1))
        linear.add(view1!!.findViewById<LinearLayout>(R.id.city2))
        linear.add(view1!!.findViewById<LinearLayout>(R.id.city3))
        tvs1.add(view1!!.findViewById<TextView>(R.id.city1_tv1))
        tvs1.add(view1!!.findViewById<TextView>(R.id.city2_tv1))
        tvs1.add(view1!!.findViewById<TextView>(R.id.city3_tv1))
        tvs2.add(view1!!.findViewById<TextView>(R.id.city1_tv2))
        tvs2.add(view1!!.findViewById<TextView>(R.id.city2_tv2))
        tvs2.add(view1!!.findViewById<TextView>(R.id.city3_tv2))
        // A single bean collects all three picks; each level overwrites only its own id and name
        // fields.
        var cityBean : AreaListBean.DataBean.ListBean = AreaListBean.DataBean.ListBean()


        // Gives the bean a region object so the `region.province`, `region.city` and
        // `region.region` fields can be set below.
        cityBean!!. setRegion( AreaListBean.DataBean.ListBean.RegionBean())


        var rv: RecyclerView = view1!!.findViewById<RecyclerView>(R.id.city_review)
        var cityView = object : GridLayoutManager(activity, 1) {}

        rv!!.layoutManager = cityView
        adapter = object : BaseQuickAdapter<CityBean.DataBean, BaseViewHolder>(R.layout.cate_item2) {
            override fun convert(viewHolder: BaseViewHolder, dataBean: CityBean.DataBean, position: Int) {
                viewHolder.setTextView(R.id.title, dataBean.shortname, View.OnClickListener {
                    // Ignores grid taps once `option` reaches 3, until a tab click resets it.
                    if (option >= tvs1.size)
                        return@OnClickListener
                    var tv : TextView = tvs1.get(option)
                    tv.text = dataBean.shortname
                    tvs1.get(option).setTextColor(activity!!.resources.getColor(R.color.title))
                    tvs2.get(option).visibility = View.GONE
                    // Marks the next tab as the one to choose; for the district level this is
                    // index 3, which `onClickeText` ignores.
                    onClickeText(option+1);

                    // The load started here is asynchronous and does not use `option`, so the
                    // increment below does not disturb it.
                    when (option) {
                        0 -> {
                            cityBean.province_id = dataBean.id
                            cityBean.region.province = dataBean.shortname
                            city(dataBean.id)
                        }
                        1 -> {

                            cityBean.city_id = dataBean.id
                            cityBean.region.city = dataBean.shortname
                            area(dataBean.id)
                        }
                        2 -> {

                            cityBean.region_id = dataBean.id
                            cityBean.region.region = dataBean.shortname

                            if (listener2 != null) {
                                listener2!!.OnClick(cityBean)
                            }

                            dis_type = 1
                            this@AddressPopupwindow.dismiss()
                        }
                        else -> {

                        }
                    }
                    // Moves to the next level only after the branch above has run with the current
                    // index.
                    option += 1
                }
                )
            }
        }
        rv!!.adapter = adapter

        // A tab tap reopens its level: it resets that tab and all later ones, sets `option` to
        // match, and reloads that level's list from the stored parent id.
        for(i in 0 .. 2){
            tvs1[i].setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    state(i);
                    option = i;
                    when(i){
                        0->{
                            province()
                        }
                        1 -> {
                            city(province_id);
                        }
                        2->{
                            area(city_id);
                        }
                    }
                }
            })

        }

        // Fills the grid with provinces when the popup is built.
        province()
    }

    /**
     * Loads the top-level list without parameters; all three loaders put their results into the
     * same grid adapter.
     */
    private fun province() {
        Log.d("vvvvvvvv", "city: " + 1)

        var map = HashMap<String, Any>();
        HttpClient.getInstance().post(HttpApi.SHENGC,map,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "province  onSuccess" + response)
                var rs = Gson().fromJson(response, CityBean::class.java);
                // Any other code leaves the grid as it was and shows no message.
                if (rs.code == 200) {
                    adapter!!.setNewData(rs.data);
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "province  onFailure" + throwable)
            }

        })
    }

    /**
     * Records `id` in `city_id` before the request, so a later tap on tab 2 repeats this same
     * district query.
     */
    private fun area(id: String) {
        this.city_id = id;
        var map = HashMap<String, Any>();
        map.put("pid", id);
        HttpClient.getInstance().post(HttpApi.QV,map,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "area  onSuccess" + response)
                var rs = Gson().fromJson(response, CityBean::class.java);
                if (rs.code == 200) {
                    adapter!!.setNewData(rs.data);
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "area  onFailure" + throwable)
            }

        })
    }
    /**
     * Records the province id in `province_id` before the request, so a later tap on tab 1 repeats
     * this same city query.
     */
    private fun city(city_id: String) {
        this.province_id = city_id;
        var map = HashMap<String, Any>();
        map.put("pid", city_id)
        HttpClient.getInstance().post(HttpApi.SHI, map,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "city  onSuccess" + response)
                var rs = Gson().fromJson(response, CityBean::class.java);
                if (rs.code == 200) {
                    adapter!!.setNewData(rs.data);
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient", "city  onFailure" + throwable)
            }

        })
    }

    /**
     * Hides tabs `type` through 2, then shows tab `type` again as the placeholder; for example,
     * state(1) hides tabs 1 and 2 and re-shows tab 1 as "请选择".
     */
    fun state(type: Int) {
        for (i in type .. 2) {
            tvs1.get(i).visibility = View.GONE
            tvs2.get(i).visibility = View.GONE
        }
        onClickeText(type);

    }

    /**
     * Turns tab `type` back into the red "请选择" placeholder and shows its marker; indexes past the
     * last tab are ignored.
     */
    fun onClickeText(type: Int) {
        if (type >= tvs1!!.size)
            return
        tvs1!![type].text = "请选择"
        tvs1!![type].setTextColor(activity!!.resources.getColor(R.color.red))
        tvs1!![type].visibility = View.VISIBLE
        tvs2!![type].visibility = View.VISIBLE

    }

    /**
     * A flagged dismiss closes the popup and clears the flag. An unflagged one, such as a back
     * press or an outside tap, first swaps the `add` panel for `relayout` and only closes when
     * `add` is already hidden.
     */
    override fun dismiss() {
        if (dis_type == 1) {
            dis_type = 0
            super.dismiss()
        } else {
            if (add!!.visibility == View.VISIBLE) {
                add!!.visibility = View.GONE
                relayout!!.visibility = View.VISIBLE
            } else {
                super.dismiss()
            }

        }

    }

}
