/*
 * Builds a category tab strip and a matching pager of SendDataFragment pages for a store screen.
 * The host calls bind first to hand over the shop id, the AppBarLayout and the MagicIndicator,
 * which are passed in rather than found in this fragment's layout. onViewCreated creates the
 * presenter; when a HomeCateBean with code 200 reaches cateView, initMagicIndicator builds one
 * page and one tab per category and links the indicator to the pager vp. Any other code, or an
 * error, leaves the tabs unbuilt.
 */
package com.callemex.dxt.fragment.store

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.R
import com.callemex.dxt.fragment.SendDataFragment
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_store.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class StoreFragment : Fragment() {
    var cPresenter: CPresenter? = null
    var shopId: String = ""
    var appbar: AppBarLayout? = null
    var magicIndicator: MagicIndicator? = null
    fun bind(shopId: String, appbar: AppBarLayout, magicIndicator: MagicIndicator) {
        this.shopId = shopId
        this.appbar = appbar
        this.magicIndicator = magicIndicator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        // Only a shopId set through bind before the view is created tints the pager background.
        if (shopId != ""){
            vp.setBackgroundColor(Color.parseColor("#CBBFBF"))
        }


    }
    /**
     * Rebuilt on every initMagicIndicator call, so a second category response replaces the pages
     * rather than adding to them.
     */
    internal var list: MutableList<Fragment>? = null
    /**
     * Needs bind to have run, since appbar!! and magicIndicator!! throw otherwise, and needs the
     * view, since vp is looked up in it.
     */
    private fun initMagicIndicator(mDataList: List<HomeCateBean.ResultBean>) {
        list = ArrayList()


        // Each page gets the string of its index, so 4 entries give pages bound to "0", "1", "2"
        // and "3".
        for (i in 0 until mDataList.size) {
           var  fragment = SendDataFragment()
           fragment.bind("${i}",appbar!!)
            list!!.add(
                fragment
            )
        }

        // childFragmentManager ties the pages' lifecycle to this fragment rather than to its
        // activity.
        vp.adapter = FragmentAdapter(childFragmentManager, list)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count equals the page count because both come from mDataList.size.
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // Inflated with no parent; setContentView then places it inside the title view.
                val customLayout = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val img = customLayout.findViewById<View>(R.id.img) as ImageView
                val name = customLayout.findViewById<View>(R.id.name) as TextView

                // Picasso fetches the category image asynchronously and sets it on img when it
                // arrives.
                Picasso.get().load(mDataList[index].pict_url).into(img)
                name.text = mDataList[index].category_name

                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Selected and deselected titles both get the same white text, so selection is
                    // shown by the indicator line alone.
                    override fun onSelected(index: Int, totalCount: Int) {
                        name.setTextColor (Color.parseColor("#ffffff" ))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name.setTextColor (Color.parseColor("#ffffff" ))
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {
                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                })
                commonPagerTitleView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view: View?) {
                        // index is the value captured for this title, so each tab opens its own
                        // page.
                        vp.currentItem =index

                    }
                })
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The line spans the title's content width and is 2 dp tall, converted to pixels
                // for this context.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#ffffff"))
                return indicator
            }
        }

        magicIndicator!!.navigator = commonNavigator

        // Connects pager scrolling and selection to the indicator, so the tab line follows page
        // swipes.
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    var cateView = object : BaseView<HomeCateBean>{
        override fun result(bean: HomeCateBean) {
            if (bean.code ==200){

                initMagicIndicator(bean.result)
            }
        }

        // Failures are ignored; no tabs are built and nothing is shown.
        override fun error() {
        }
    }
}
