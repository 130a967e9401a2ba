/*
 * Shows the card levels as swipeable pages for a member who already holds a card. Each
 * VipExplainFragment also receives the current VIP id and the shop id taken from the intent.
 * onCreate first sets a status bar that draws the layout beneath it, then fills list from the
 * serialized extra and attaches MyAdapter, which only indexes list. The close button empties both
 * lists before it finishes.
 */
package com.callemex.dxt.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.WindowManager

import com.callemex.dxt.R
import com.callemex.dxt.bean.VipDetailOpenedBean
import com.callemex.dxt.fragment.vip.VipExplainFragment
import com.callemex.dxt.view.clickDelay
import com.callemex.ccyui.adapter.ZoomOutPageTransformer
import kotlinx.android.synthetic.main.activity_vip_explain_2.*

/**
 * 会员说明页面
 */
class VipExplainOpenedActivity : FragmentActivity() {

    private var mDateList: ArrayList<VipDetailOpenedBean.ResultBean.CardlevelResVoBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_explain_2)
        // With isXuanFu and isBlackColor both true, content draws under a status bar of the given
        // color on Lollipop and later, and the icons turn dark on M and later.
        setStatusBar(resources.getColor(R.color.color_touming), true, true)
        mDateList.clear()
        mDateList =intent.getSerializableExtra(POSITION_mDateList) as ArrayList<VipDetailOpenedBean.ResultBean.CardlevelResVoBean>
        for (i in 0 until mDateList.size) {
            // If either extra is missing, the fragment gets 0 for the current VIP id and -1 for
            // the shop id.
            list.add(VipExplainFragment().bind(mDateList[i],intent.getIntExtra(CURRTVIPID,0),intent.getIntExtra(POSITION_shopId,-1)))
        }
        mViewPager.adapter = MyAdapter(supportFragmentManager)
        mViewPager.setPageTransformer(true, ZoomOutPageTransformer())
        // Keeps all level fragments in memory, so pages are not rebuilt while swiping.
        mViewPager.offscreenPageLimit = list.size
        // Starts on the second page; ViewPager clamps to the last page if the list has only one
        // entry.
        mViewPager.currentItem = 1
        //关闭按钮
        clickDelay(iv_close) {
            mDateList.clear()
            list.clear()
            // Any exception thrown by finish is caught and dropped, so the close click never
            // crashes the screen.
            try {
                finish()
            } catch (e: Exception) {
            }
        }
    }

    private var list: ArrayList<Fragment> = ArrayList()

    internal inner class MyAdapter(fm: android.support.v4.app.FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

    }

    /**
     * 设置状态栏颜色
     */
    protected fun setStatusBar(color: Int, isXuanFu: Boolean, isBlackColor: Boolean) {
        // From Lollipop up, the color is set directly and the flags are chosen. isXuanFu picks
        // LAYOUT_FULLSCREEN, which draws under the bar, over LAYOUT_STABLE, and dark icons are
        // added only from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val decorView = window.decorView
            window.statusBarColor = color
            var option: Int
            if (isXuanFu) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                if (isBlackColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            // This assignment replaces any earlier system UI flags on the decor view instead of
            // merging with them.
            decorView.systemUiVisibility = option
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            val attributes = window.attributes
            attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
    }

    companion object {

        val POSITION_shopId = "shopId"
        val CURRTVIPID = "currtVipId"

        val POSITION_mDateList = "mDateList"

        /**
         * 打开会员说明页面
         */
        fun openMain(context: Context, mDateList: ArrayList<VipDetailOpenedBean.ResultBean.CardlevelResVoBean>,currtVipId :Int, shopId:Int) {
            // Put in the three extras whose keys onCreate reads back; shopId and currtVipId are
            // sent as Ints.
            val intent = Intent(context, VipExplainOpenedActivity::class.java)
            intent.putExtra(POSITION_mDateList, mDateList)
            intent.putExtra(CURRTVIPID, currtVipId)
            intent.putExtra(POSITION_shopId, shopId)
            context.startActivity(intent)
        }
    }

}
