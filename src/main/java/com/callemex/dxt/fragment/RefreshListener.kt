package com.callemex.dxt.fragment

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout

import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.widget.VerticalSwipeRefreshLayout

class RefreshListener internal constructor(private val fragment: ShouYeFragment) : SwipeRefreshLayout.OnRefreshListener{
    /**
     * Starts every home query at once and does not wait for any of them to finish.
     */
    override fun onRefresh() {
        fragment.queryHomeNavigate()
        fragment.queryHomeDiamondbooth()
        fragment.queryHomeBanner()
        fragment.queryNine()
        fragment.queryYuShou()
        fragment.queryPinTuan()
        fragment.queryMiaoSha()
        // Child fragments refresh only after they have been created.
        if (fragment.fujinFragment != null) {
            fragment.fujinFragment!!.queryHomeYouDianList()
        }
        if (fragment.pinpaiFragment != null) {
            fragment.pinpaiFragment!!.queryPinPaipList(Constans.refresh)
        }

        // 两秒后结束刷新动画
        Handler().postDelayed({
            // Clears the spinner after a fixed 2000 ms, whether or not the queries have returned;
            // does nothing if the fragment view is gone by then.
            fragment.view?.findViewById<VerticalSwipeRefreshLayout>(R.id.smartRefreshLayout)?.isRefreshing = false
        }, 2000)

    }
}
