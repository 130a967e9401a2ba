/*
 * On a tab click, this sets the fragment's type to the tab index as text, moves the indicator to
 * that tab, resets page to 1 and calls shuaxin; the fragment must have a view, or the lookup
 * throws.
 */
package com.callemex.dxt.fragment.data

import android.view.View
import com.callemex.dxt.R
import net.lucode.hackware.magicindicator.MagicIndicator

class TitleClickListener(
    private val adapter: MagicIndicatorAdapter,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
       adapter. fragment.type = index.toString()
        adapter.fragment.view!!.findViewById<MagicIndicator>(R.id.magic).onPageSelected(index)
        adapter.fragment.page = 1
        adapter.fragment.shuaxin()

    }
}
