/*
 * Shows the membership card levels as swipeable pages when no card has been opened yet, with one
 * VipExplainFragment for each CardlevelResVoBean that openMain passes as a serializable extra.
 * onCreate reads the list, turns it into fragments in list, and then attaches MyAdapter, which
 * only indexes list. For that reason list must be filled before the adapter is set. The close
 * button empties both lists and then finishes.
 */
package com.callemex.dxt.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShopNoBuyVipDetailM
import com.callemex.dxt.fragment.vip.VipExplainFragment
import com.callemex.dxt.view.clickDelay
import com.callemex.ccyui.adapter.ZoomOutPageTransformer
import kotlinx.android.synthetic.main.activity_vip_explain.*

/**
 * 会员说明 没开卡的情况下
 */
class VipExplainNoOpenActivity : BaseActivity() {

    private var mDateList: ArrayList<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_explain)
        mDateList.clear()
        // The cast is unchecked, so the extra must be the ArrayList that openMain puts in; if the
        // extra is missing, the cast throws.
        mDateList = intent.getSerializableExtra(POSITION_mDateList) as ArrayList<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean>
        for (i in 0 until mDateList.size) {
            list.add(VipExplainFragment().bind(mDateList[i]))
        }
        mViewPager.adapter = MyAdapter(supportFragmentManager)
        mViewPager.setPageTransformer(true, ZoomOutPageTransformer())
        // A limit equal to the page count keeps every fragment alive, so swiping never recreates a
        // level page.
        mViewPager.offscreenPageLimit = list.size
        // Opens on the second page; ViewPager clamps the index to the last page when there is only
        // one level.
        mViewPager.currentItem = 1
        //关闭按钮
        clickDelay(iv_close) {
            mDateList.clear()
            list.clear()
            finish()
        }
    }

    private var list: ArrayList<Fragment> = ArrayList()

    // Builds no fragments itself; page N is simply list[N], so the page count follows list.size.
    internal inner class MyAdapter(fm: android.support.v4.app.FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

    }


    companion object {

        val POSITION_shopId = "shopId"

        val POSITION_mDateList = "mDateList"

        /**
         * 打开会员说明页面
         */
        fun openMain(context: Context, mDateList: ArrayList<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean>, shopId: Int) {
            val intent = Intent(context, VipExplainNoOpenActivity::class.java)
            intent.putExtra(POSITION_mDateList, mDateList)
            intent.putExtra(POSITION_shopId, shopId)
            context.startActivity(intent)
        }
    }

}
