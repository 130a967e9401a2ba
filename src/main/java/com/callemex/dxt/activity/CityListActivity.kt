/*
 * Lets the user drill down a three-level region list and returns the chosen entries to the caller.
 * Each level is fetched by a POST and parsed with Gson into CityBean. On code 200 the response
 * replaces the single adapter's data and advances option. A tap then records the entry and fetches
 * the next level, passing the entry's id as pid. The fields option, type and the three selected
 * beans carry state between the click listener and the response callbacks, so taps on a level do
 * nothing until its list has loaded. When type is 1 the screen finishes after the second level
 * with result 36; otherwise it finishes after the third with result 32.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ListView
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.CityBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import java.util.HashMap

/**
 * 城市选择
 */
class CityListActivity : BaseActivity() {
    private var presenter: CPresenter? = null
    /**
     * One adapter serves all three levels; each successful load swaps its data rather than
     * creating a new list.
     */
    private var adapter: CommonBaseAdapter<CityBean.DataBean>? = null
    /**
     * 1 省级    2 市级   3 区县
     */
    internal var option : Int = 0

    /**
     * Entries picked at each level; all those chosen so far go into the result intent as
     * "shengname", "shiname" and "quname".
     */
    private var shengname : CityBean.DataBean? = null
    private var shiname : CityBean.DataBean? = null
    private var quname : CityBean.DataBean? = null

    companion object {

        /**
         * Serves as the extra key under which openMain stores the position, and onCreate reads it
         * back into type.
         */
        internal var POSITION = "CityListActivity"

        fun getPOSITION(): String {
            return POSITION
        }

        /**
         * From an Activity this starts for a result, with the position as the request code.
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
         * application context.
         */
        fun openMain(context: Context, position : Int) {
            val intent = Intent(context, CityListActivity::class.java)
            // The same int is both the extra and the request code, so a caller passing 1 gets
            // requestCode 1 and also stops at the second level.
            intent.putExtra(getPOSITION(), position)
            if (context is Activity) {
                context.startActivityForResult(intent, position)
                return
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Equals the position given to openMain, or 0 when the extra is absent, which means the full
     * three-level path.
     */
    var type : Int = 0    //1 选到市级即返回

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_list)
        type = intent.getIntExtra(getPOSITION(), 0)
        doBusiness()
        findViewById<CTextView>(R.id.top_title).text = "城市选择"
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
    }

    fun doBusiness(){
        presenter = CPresenter(this)

        // Each row shows only the entry's name; the position is used by the click listener to look
        // the bean up in getmData.
        adapter = object : CommonBaseAdapter<CityBean.DataBean>(applicationContext,R.layout.cate_item2){
            override fun convert(viewHolder: CommonViewHolder, dataBean: CityBean.DataBean, position: Int) {
                viewHolder.setTextView(R.id.title,dataBean.name)
            }
        }
        findViewById<ListView>(R.id.add_list).adapter  = adapter


        // Dispatches on option as set by the last successful load; while it is still 0, before the
        // first list arrives, a tap does nothing. For example, tapping row 2 with option 1 stores
        // the third bean and requests level two with its id.
        findViewById<ListView>(R.id.add_list).setOnItemClickListener { parent, view, position, id ->

            if (option == 1){
                shengname = adapter!!.getmData()[position]
                city(shengname!!.id)
            }else if (option == 2){
                shiname = adapter!!.getmData()[position]
                //type 为 1 时选到市级即返回
                if (type == 1){
                    val intent = Intent()
                    intent.putExtra("shengname",shengname)
                    intent.putExtra("shiname",shiname)
                    // Result code 36 marks a two-level answer with no "quname" extra.
                    setResult(36,intent)
                    finish()
                }else{
                    area(shiname!!.id)
                }
            }else if (option == 3){
                quname = adapter!!.getmData()[position]

                Logger.e("HttpClient","area  onSuccess"+quname!!.name!!)
                val intent = Intent()
                intent.putExtra("shengname",shengname)
                intent.putExtra("shiname",shiname)
                intent.putExtra("quname",quname)
                // Result code 32 marks a full answer carrying all three entries.
                setResult(32,intent)
                finish()
            }
        }
        // Starts the chain; nothing is selectable until this response sets option to 1.
        province()
    }

    private fun province(){
        Log.d("vvvvvvvv","city: 1")
        HttpClient.getInstance().post(HttpApi.SHENGC, HashMap(),object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient","province  onSuccess"+response)
                val cityBean: CityBean = Gson().fromJson(response, CityBean::class.java)
                // A non-200 code leaves both the list and option unchanged, so taps keep acting on
                // the previous level.
                if(cityBean.code == 200){
                    adapter!!.setData(cityBean.data)
                    option = 1
                }
            }

            // Failure only shows a toast and logs; the current list stays, so the user can tap
            // again to retry.
            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient","province  onFailure"+throwable)
            }
        })
    }

    private fun area(pid : String?){
        val map = HashMap<String,String>()
        // Throws if the selected entry has a null id.
        map["pid"] = pid!!
        HttpClient.getInstance().post(HttpApi.SHI, map,object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient","area  onSuccess"+response)
                val cityBean: CityBean = Gson().fromJson(response, CityBean::class.java)
                if(cityBean.code == 200){
                    adapter!!.setData(cityBean.data)
                    // Option 3 makes the next tap finish the screen instead of loading more.
                    option = 3
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient","area  onFailure"+throwable)
            }
        })
    }


    private fun city(pid : String?){
        val map = HashMap<String,String>()
        map["pid"] = pid!!
        HttpClient.getInstance().post(HttpApi.QV, map,object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient","city  onSuccess"+response)
                val cityBean: CityBean = Gson().fromJson(response, CityBean::class.java)
                if(cityBean.code == 200){
                    adapter!!.setData(cityBean.data)
                    // Option 2 sends the next tap either to finish (type 1) or to area().
                    option = 2
                }
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("获取数据失败")
                Logger.e("HttpClient","city  onFailure"+throwable)
            }
        })
    }

}
