/*
 * Shows two NewGoodsFragment pages, built with "1" and "2", in a ViewPager, with the tvMoRen and
 * tvOnlyFuJin labels acting as tabs. Clicking a label restyles both labels and sets the page.
 * Swiping goes through onPageSelected, which applies the same styling, so the highlight follows
 * the page either way. The list is filled in onCreate before MyAdapter is attached, because
 * MyAdapter reads it by position.
 */
package com.callemex.dxt.activity.shop

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.fragment.NewGoodsFragment
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar
import kotlinx.android.synthetic.main.activity_goods_new.*

class GoodsNewActivity : BaseActivity() {

    // Index 0 is the tvMoRen page and index 1 is the tvOnlyFuJin page.
    private var list: ArrayList<BaseFragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState gives the superclass no saved state to
        // restore from.
        super.onCreate(null)
        setContentView(R.layout.activity_goods_new)
        val app_title_bar = findViewById<AppTitleBar>(R.id.app_title_bar)
        app_title_bar.back.setOnClickListener { finish() }

        // This styling duplicates the position 0 branch of onPageSelected, so a change to the tab
        // look must be made in both places.
        tvMoRen.clickDelay {
            tvMoRen.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvMoRen.setBackground(resources.getDrawable(R.drawable.share_kuangff4e1e_round22))
            tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_a0a0a0))
            tvOnlyFuJin.setBackground(resources.getDrawable(R.drawable.share_kuanga0_round22))
            viewPager.currentItem=0
        }

        tvOnlyFuJin.clickDelay {
            // An empty cityCode only shows a toast; the restyling and the switch to page 1 still
            // run.
            if (Constans.cityCode==""){
                ToastUtils.showShort("请选择当前城市！")
            }
            tvMoRen.setTextColor(resources.getColor(R.color.color_a0a0a0))
            tvMoRen.setBackground(resources.getDrawable(R.drawable.share_kuanga0_round22))
            tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvOnlyFuJin.setBackground(resources.getDrawable(R.drawable.share_kuangff4e1e_round22))
            viewPager.currentItem=1
        }

        list.add(NewGoodsFragment("1"))
        list.add(NewGoodsFragment("2"))

        viewPager.adapter = MyAdapter(supportFragmentManager)
        // With two pages, a limit of list.size keeps both fragments alive, so switching tabs does
        // not recreate them.
        viewPager.offscreenPageLimit=list.size
        viewPager.currentItem=0

        // Keep the tab highlight in sync when the page is swiped
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This also fires when a tab click changes currentItem; any position other than 0 is
            // styled as the second tab.
            override fun onPageSelected(position: Int) {
                if (position == 0){
                    tvMoRen.setTextColor(resources.getColor(R.color.color_ff4e1e))
                    tvMoRen.setBackground(resources.getDrawable(R.drawable.share_kuangff4e1e_round22))
                    tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_a0a0a0))
                    tvOnlyFuJin.setBackground(resources.getDrawable(R.drawable.share_kuanga0_round22))
                }else{
                    if (Constans.cityCode==""){
                        ToastUtils.showShort("请选择当前城市！")
                    }
                    tvMoRen.setTextColor(resources.getColor(R.color.color_a0a0a0))
                    tvMoRen.setBackground(resources.getDrawable(R.drawable.share_kuanga0_round22))
                    tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_ff4e1e))
                    tvOnlyFuJin.setBackground(resources.getDrawable(R.drawable.share_kuangff4e1e_round22))
                }
            }
        })

    }

    private var sortType = "1"


    // getItem returns the shared instances from list rather than building new fragments.
    inner class MyAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
