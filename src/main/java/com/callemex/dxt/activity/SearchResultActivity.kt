/*
 * Shows search results for a keyword in a tabbed pager. With a non-empty shop id there is one tab,
 * backed by a SearchResultOneFragment. Otherwise there are three: two SearchResultOneFragment
 * instances bound with 0 and 1, and a SearchResultMenDianFragment. The ivQieHuan button flips
 * isHeng, passes it to the results tabs and is hidden on the third tab; tapping the keyword text
 * goes back to SearchActivity.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.callemex.dxt.R
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.serach.SearchResultMenDianFragment
import com.callemex.dxt.fragment.serach.SearchResultOneFragment
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {
    private var searchResultFragmentOne: SearchResultOneFragment? = null
    private var searchResultFragmentTwo: SearchResultOneFragment?  = null
    private var searchResultFragmentMenDian: SearchResultMenDianFragment?  = null
    // Starts true; each ivQieHuan tap flips it and swaps the icon between icon_shu and icon_heng.
    private  var isHeng: Boolean = true
    private var fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private var titles: ArrayList<String> = ArrayList<String>()

    var shopId: String = ""
    companion object {

        const val POSTION_shopId = "shopId"
        const val POSTION_keyword = "keyword"

        fun openMain(context: Context,keyword: String,shopId: String) {
            var intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra(POSTION_keyword, keyword)
            intent.putExtra(POSTION_shopId, shopId)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        ivBack.clickDelay { finish() }
        ivQieHuan.clickDelay {
            if (isHeng){
              ivQieHuan.setImageResource(R.mipmap.icon_shu)
            }else{
                ivQieHuan.setImageResource(R.mipmap.icon_heng)
            }
            isHeng = !isHeng
            //只有综合tab时  只切换综合  否则 切换综合和实体
            if (shopId != ""){
                searchResultFragmentOne?.changePaiLie(isHeng)
            }else{
                searchResultFragmentOne?.changePaiLie(isHeng)
                searchResultFragmentTwo?.changePaiLie(isHeng)
            }
        }

        // Assigned here in onCreate, before any click can happen, so the ivQieHuan handler above
        // reads the real value.
        shopId = intent.getStringExtra(POSTION_shopId)
        tvSearch.clickDelay {
            // Reopens the search screen with the same shop id and closes this one, so the keyword
            // can be changed.
            val shopId = intent.getStringExtra(POSTION_shopId)
            SearchActivity.openMain(this@SearchResultActivity,shopId)
            finish()
        }
        tvSearch.text  =  intent.getStringExtra(POSTION_keyword)


        //fragment
        if (shopId != ""){//综合
            titles.add("综合")
        }else{
            titles.add("综合")
            titles.add("实体")
            titles.add("店铺")
        }

        // All three fragments are created even in the single-tab case; only those added below
        // reach the pager, in the same order and count as titles.
        if (searchResultFragmentOne == null) {
            // Both results fragments get the keyword and the shop id. They differ only in the
            // index and type string: 0 and "0" for the first tab, 1 and "1" for the second.
            searchResultFragmentOne = SearchResultOneFragment().bind( 0, intent.getStringExtra(POSTION_keyword),"0",intent.getStringExtra(POSTION_shopId))
        }
        if (searchResultFragmentTwo == null) {
            searchResultFragmentTwo = SearchResultOneFragment().bind( 1, intent.getStringExtra(POSTION_keyword),"1",intent.getStringExtra(POSTION_shopId))
        }
        if (searchResultFragmentMenDian == null) {
            searchResultFragmentMenDian = SearchResultMenDianFragment()
                    .bind(intent.getStringExtra(POSTION_keyword))
        }

        if (shopId != ""){//综合
            fragments.add(searchResultFragmentOne!!)
        }else{
            fragments.add(searchResultFragmentOne!!)
            fragments.add(searchResultFragmentTwo!!)
            fragments.add(searchResultFragmentMenDian!!)
        }

        // The adapter is set before setupWithViewPager so the tab layout can build its tabs from
        // the adapter's pages.
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override
            fun onPageScrollStateChanged(arg0: Int) {
            }

            override
            fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override
            fun onPageSelected(arg0: Int) {
                // Index 2 is the SearchResultMenDianFragment tab, which the toggle handler never
                // updates, so the toggle is hidden there and shown again on the other tabs; with a
                // single tab this index never comes up.
                if (arg0==2){
                    ivQieHuan.visibility = View.GONE
                }else{
                    ivQieHuan.visibility = View.VISIBLE
                }
            }
        })
    }
}
