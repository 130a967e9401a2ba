/*
 * Collects a search keyword, either typed or tapped from a wrapping list of past keywords, and
 * passes it with this screen's shop id to SearchResultActivity. The history is kept in mDataList,
 * newest first and at most ten. The search key and the search button both add a new keyword, save
 * the list through CommonTools, open the results and close this screen. onResume reloads the list
 * from storage.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    companion object {

        const val POSTION_shopId = "shopId"

        /**
         * REORDER_TO_FRONT brings an already open instance of this screen forward instead of
         * stacking a new one.
         */
        fun openMain(context: Context,shopId: String) {
            var intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(POSTION_shopId, shopId)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }

        /**
         * Opens the goods results for a category chip, its name as the keyword, in all shops (the
         * results screen has no category filter).
         */
        fun openMain(context: Context, name: String, cateId: String) {
            SearchResultActivity.openMain(context, name, "")
        }
    }

    private var myAdapter: FuJinAdapter? = null
    // Search history shown as chips, newest at index 0; it is changed only in place because it is
    // the list given to the adapter in onCreate.
    var mDataList :ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        ivBack.clickDelay { finish() }
        ivDelete.clickDelay {
            MyBaseDialog(this@SearchActivity)
                    .setMessageOneText("是否删除搜索记录？")
                    .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                        override fun onClick() {
                            // Empties the shown chips and then the stored history string, only
                            // after the user confirms.
                            mDataList.clear()
                            recyclerView.adapter!!.notifyDataSetChanged()
                            Constans.searchHistory = ""
                        }

                        override fun onCancle() {
                        }
                    })
                    .show()
        }
        etSearch.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword: String = etSearch.text.toString()
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShort("请输入您要搜索的内容")
                    return@setOnEditorActionListener false
                }
                // A keyword already in the history is neither moved nor duplicated. A new one goes
                // to the front; when that makes 11 entries the oldest, at index 10, is dropped, so
                // with ten stored keywords adding one still leaves ten.
                if (!mDataList.contains(keyword)) {
                    mDataList.add(0, keyword)
                    if (mDataList.size == 11) {
                        mDataList.removeAt(10)
                    }
                    CommonTools.addSearchHistory(mDataList)
                }
                // Passes on the shop id this screen was opened with; SearchResultActivity shows a
                // single tab when it is not empty.
                val shopId = intent.getStringExtra(POSTION_shopId)
                SearchResultActivity.openMain(this@SearchActivity, keyword,shopId)
                finish()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        tvSearch.clickDelay {
            val keyword: String = etSearch.text.toString()
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showShort("请输入您要搜索的内容")
                return@clickDelay
            }
            if (!mDataList.contains(keyword)) {
                mDataList.add(0, keyword)
                if (mDataList.size == 11) {
                    mDataList.removeAt(10)
                }
                CommonTools.addSearchHistory(mDataList)
            }
            val shopId = intent.getStringExtra(POSTION_shopId)
            SearchResultActivity.openMain(this@SearchActivity, keyword,shopId)
            finish()
        }
        recyclerView.layoutManager = FlexboxLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        recyclerView.adapter = myAdapter
    }

    inner class FuJinAdapter(data: List<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvTitle, item)
                    .setOnClickListener(R.id.tvTitle) {
                        // Tapping a chip searches that keyword with the same shop id but, unlike
                        // the other two paths, leaves the history order alone and keeps this
                        // screen open.
                        val shopId = intent.getStringExtra(POSTION_shopId)
                        SearchResultActivity.openMain(this@SearchActivity, item,shopId)
                    }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refills the same list object from what CommonTools has stored each time the screen is
        // shown.
        mDataList.clear()
        mDataList.addAll(CommonTools.getSearchHistoryList())
    }
}
