/*
 * Builds the tab strip for CouponFragment's MagicIndicator, with one title per string in
 * mDataList. Each title is inflated from item_home_tab, recoloured by TitleChangeListener as
 * selection changes, and wired to a TitleClickListener that reloads the fragment for that tab's
 * index.
 */
package com.callemex.dxt.fragment.data

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.callemex.dxt.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MagicIndicatorAdapter(val fragment: CouponFragment, private val mDataList: List<String>) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val mCommonPagerTitleView = CommonPagerTitleView(context)


        // With a null parent, the root's XML layout params are not applied; CommonPagerTitleView
        // hosts the inflated view instead.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
        // The id comes from com.rance.chatui's R class, so item_home_tab must hold a view with
        // that id, or the cast of the null lookup throws.
        val titleText = customLayout.findViewById(com.rance.chatui.R.id.name) as TextView
        titleText.text = mDataList[index]
        mCommonPagerTitleView.setContentView(customLayout)


        // The text view itself goes to the listener, so selection recolours only the label.
        mCommonPagerTitleView.onPagerTitleChangeListener = TitleChangeListener(titleText)
        // Each listener keeps its own index, which later becomes the fragment's type.
        mCommonPagerTitleView.setOnClickListener(TitleClickListener(this, index))
        return mCommonPagerTitleView
    }

    // The indicator is configured but not shown: no indicator is returned.
    override fun getIndicator(context: Context): IPagerIndicator? {
        val mBackgroundDrawable = LinePagerIndicator(context)
        mBackgroundDrawable.mode = LinePagerIndicator.MODE_EXACTLY
        // A 2dp height is converted to pixels for this context's display density.
        mBackgroundDrawable.lineHeight = UIUtil.dip2px(context, 2.0).toFloat() //设置高度
        mBackgroundDrawable.setColors(Color.parseColor("#FF315B"))
        return null
    }
}
