package com.callemex.dxt.view

import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Lets a pull-to-refresh layout start a refresh only when it makes sense: the app bar above is
 * fully open and the list is scrolled to its top. Scrolls are passed on to the listener.
 */
class SwipyAppBarScrollListener(
    appBarLayout: AppBarLayout,
    private val refreshLayout: View,
    private val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager?,
    private val lintener: Lintener?
) : RecyclerView.OnScrollListener(), AppBarLayout.OnOffsetChangedListener {

    interface Lintener {
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    }

    private var appBarExpanded = true

    init {
        appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        appBarExpanded = verticalOffset == 0
        update()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        update()
        lintener?.onScrolled(recyclerView, dx, dy)
    }

    private fun update() {
        val manager = layoutManager as? LinearLayoutManager
        val atTop = if (manager != null) {
            manager.itemCount == 0 || manager.findFirstCompletelyVisibleItemPosition() == 0
        } else {
            !recyclerView.canScrollVertically(-1)
        }
        refreshLayout.isEnabled = appBarExpanded && atTop
    }
}
