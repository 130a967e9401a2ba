/*
 * Shows a paged list of stores, opened either with a search keyword or with a category title and
 * id. onCreate picks the mode from the intent extras, wires up the search box, a sort panel and
 * pull-to-refresh, then calls shuaxin to load page one. shuaxin and the load-more listener both
 * send the shared params map through CPresenter.getStoreList. dataView applies each reply to the
 * adapter, replacing the list on page one and appending to it on later pages. The sort panel
 * reuses one adapter for three option lists, and option records which list is showing.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.view.StoreSortView

import kotlinx.android.synthetic.main.activity_serach.*

class StoreSearchActivity : BaseActivity() {
    // Current result page; shuaxin resets it to 1, load-more raises it and a failed request lowers
    // it again.
    var cPresenter: CPresenter? = null
    var page = 1
    var cityData: ArrayList<CityBean> = ArrayList()
    var area = ArrayList<String>()
    var keyword: String = ""
    var cate_id = ""

    // Option lists for the sort panel: list1 holds categories, list2 holds areas of the current
    // city and list3 holds sort orders, and each starts with a preselected default entry.
    var list3: ArrayList<TypeBean> = ArrayList()
    var list1: ArrayList<TypeBean> = ArrayList()
    var list2: ArrayList<TypeBean> = ArrayList()


    var adapter: BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>? = null
    var adapterSort: BaseQuickAdapter<TypeBean, BaseViewHolder>? = null

    // Which sort button (1, 2 or 3) opened the panel, read when an option is picked.
    var option = 0
    var sortType = ""
    var sortPrice = ""

    // Receives each store-list reply and ends the pull-to-refresh spinner on success or failure.
    var dataView = object : BaseView<StoreListBean> {

        override fun result(bean: StoreListBean) {

            pullRefreshLayout.setRefreshing(false)

            if (bean.code == 200) {
                // Page 1 replaces the list, so a new search drops earlier results; later pages
                // append.
                if (page == 1) {
                    adapter!!.setNewData(bean.data)
                } else {
                    adapter!!.addAll(bean.data)
                }
                // An empty page means there is nothing more to load, so the load-more footer is
                // ended.
                if (bean.data.size > 0) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.loadMoreEnd()
            }
            dispaly()
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            // Rolls back the page that failed, so the next load-more asks for the same page again;
            // for example, a failed page 3 leaves page at 2 and the retry raises it to 3.
            if (page > 1) {
                page--
            }
            adapter!!.loadMoreFail()
            dispaly()
        }
    }


    // Filter sent with every request; load-more only overwrites "page", so it reuses the type,
    // category and store_name set by the last shuaxin.
    @get:JvmName("getParams_2")
    var params = HashMap<String, String>()
    var type = ""

    // Back first closes an open sort panel; only a second Back finishes. Other keys reach the
    // default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (line_sort.visibility == View.VISIBLE) {
                    line_sort.visibility = View.GONE
                    return true
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_serach)
        try {
            // Without a keyword extra the assignment throws and is swallowed, which leaves keyword
            // empty and selects category mode below.
            keyword = intent.getStringExtra(StoreSearchActivity.POSITION)
        } catch (e: Exception) {

        }

        close.setOnClickListener {
            finish()
        }
        back.setOnClickListener {
            finish()
        }

        cPresenter = CPresenter(this@StoreSearchActivity)
        // Category mode: hides the search bar, shows the category title and takes the category id
        // from the second openMain overload.
        if (keyword.equals("")) {
            top.visibility = View.GONE
            tabAll.visibility = View.VISIBLE

            top_title.setText(intent.getStringExtra(POSITION + "1"))
            cate_id = intent.getStringExtra(POSITION + "2")

        } else {
            top.visibility = View.VISIBLE
            tabAll.visibility = View.GONE
        }

        //排序
        var sortView = StoreSortView(this@StoreSearchActivity)


        // The text is set before the watcher is attached, so the initial keyword does not start a
        // search; the shuaxin call at the end of onCreate does that.
        serach.setText(keyword)
        serach.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every edit that leaves non-empty text starts a fresh search from page 1; clearing
            // the box only shows a toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (serach.text.toString().equals("")) {
                    ToastUtils.toast("请输入要搜索的宝贝")
                } else {
                    keyword = serach.text.toString()
                    shuaxin()
                }


            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        btn.setOnClickListener {
            if (serach.text.toString().equals("")) {
                ToastUtils.toast("请输入要搜索的宝贝")
            } else {
                keyword = serach.text.toString()
                shuaxin()
            }
        }


        val json = AdapterUtli.getJson("china.json", this@StoreSearchActivity)
        // The TypeToken keeps the generic List<CityBean> type so Gson builds CityBean objects.
        cityData = Gson().fromJson(json, object : TypeToken<List<CityBean>>() {}.type)


        list2.add(TypeBean("全部区域", true))
        list1.add(TypeBean("全部分类", true))



        for (bean in cityData) {
            // Matches cities whose name contains MainToken.city, and appends the areas of every
            // matching entry.
            if (bean.city.indexOf(MainToken.city!!) != -1) {
                for (area1 in bean.area) {
                    list2.add(TypeBean(area1, false))
                }

            }

        }


        try {
            // If reading App.cateStore throws, the error is logged and list1 keeps whatever was
            // added before the failure.
            for (bean in App.cateStore) {
                list1.add(TypeBean(bean.name, false))
            }
        } catch (e: Exception) {
            Logger.e("fffffff","cateStore Exception =="+e)

        }

        line_sort.setOnClickListener {
            line_sort.visibility = View.GONE
        }

        adapterSort = object : BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.cate_item2) {
            override fun convert(helper: BaseViewHolder, item: TypeBean, position: Int) {
                helper.setTextView(R.id.title, item.name)
                        .setSelected(R.id.title, item.isSel)
                        .setOnClickListener(R.id.title, View.OnClickListener {
                            // Single selection: every entry is cleared, then the tapped one is
                            // marked. The flag lives on the TypeBean objects, so it persists when
                            // the panel is reopened.
                            for (i in 0 until mData.size) {
                                mData.get(i).isSel = false
                            }
                            if (!item.isSel) {
                                item.isSel = true
                            }
                            notifyDataSetChanged()
                            when (option) {
                                1 -> {
                                    sortView.btn1_txt.setText(item.name)
                                    // 全部分类, which is not in App.cateStore, clears the category.
                                    cate_id = App.cateStore.firstOrNull { it.name == item.name }?.id ?: ""
                                    shuaxin()
                                }
                                // Area and sort-order picks only change the button label; they do
                                // not alter params or reload.
                                2 -> {
                                    sortView.btn2_txt.setText(item.name)
                                }

                                3 -> {
                                    sortView.btn3_txt.setText(item.name)
                                }
                            }

                            line_sort.visibility = View.GONE
                        })
            }
        }
        sort_recy.setLayoutManager(LinearLayoutManager(this@StoreSearchActivity))
        sort_recy.setAdapter(adapterSort)


        list3.add(TypeBean("智能排序", true))
        list3.add(TypeBean("好评优选", false))
        list3.add(TypeBean("离我最近", false))
        list3.add(TypeBean("人均最低", false))
        list3.add(TypeBean("人均最高", false))


        sortView.setLickListener(object : StoreSortView.SortOnCLickListener {
            // Opens the panel and loads the list that matches the tapped button into the shared
            // adapterSort.
            override fun onClick(i: Int) {
                line_sort.visibility = View.VISIBLE
                option = i
                when (i) {
                    1 -> {
                        adapterSort!!.setNewData(list1)

                    }
                    2 -> {
                        adapterSort!!.setNewData(list2)
                    }

                    3 -> {

                        adapterSort!!.setNewData(list3)
                    }

                }
            }

        })
        line1.addView(sortView)

        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })

        // A one-column grid lays the stores out as a vertical list.
        review.setLayoutManager(GridLayoutManager(this@StoreSearchActivity, 1))
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.bg_recy))
        adapter = AdapterUtli.getStoreSearch()

        review.setAdapter(adapter)

        // Requests the next page with the filters left in params by the last shuaxin.
        adapter!!.setOnLoadMoreListener {
            page++
            params.put("page", page.toString() + "")
            cPresenter!!.getStoreList(params, dataView)
        }

        shuaxin()

    }


    // Starts a new search: resets paging and rewrites all four request fields from the current
    // keyword and category. A failure while saving the keyword to history is logged and does not
    // stop the request.
    fun shuaxin() {
        page = 1
        params.put("type", type)
        params.put("category", cate_id)
        params.put("store_name", keyword)
        params.put("page", page.toString() + "")
        try {

            MainToken.addHistoryStore(keyword)
        } catch (e: Exception) {
            Logger.e("fffffffff", "Exception == " + e)
        }

        cPresenter!!.getStoreList(params, dataView)
    }


    // Shows the ivMsg placeholder only while the adapter has no items; it runs after every reply,
    // success or failure.
    fun dispaly() {

        if (adapter!!.itemCount > 0) {
            ivMsg.visibility = View.GONE
        } else {
            ivMsg.visibility = View.VISIBLE
        }


    }


    // Shape of each entry in china.json, filled by Gson by field name.
    class CityBean {
        var city: String = ""
        var area = ArrayList<String>()

    }

    // One option row in the sort panel; isSel drives the selected state of its title.
    class TypeBean(var name: String, var isSel: Boolean) {
    }

    companion object {

        /**
         * Extra key for the keyword; the suffixes "1" and "2" carry the category title and
         * category id.
         */
        val POSITION = "StoreSearchActivity"

        fun openMain(context: Context, keyword: String) {
            val intent = Intent(context, StoreSearchActivity::class.java)
            intent.putExtra(POSITION, keyword)
            // NEW_TASK allows starting the screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens category mode; no keyword extra is set, which sends onCreate down the category
         * branch.
         */
        fun openMain(context: Context, title: String, cate: String) {
            val intent = Intent(context, StoreSearchActivity::class.java)
            intent.putExtra(POSITION + "1", title)
            intent.putExtra(POSITION + "2", cate)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }



}
