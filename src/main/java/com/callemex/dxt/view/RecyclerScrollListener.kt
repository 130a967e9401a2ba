package com.callemex.dxt.view

import android.support.v7.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Holds back image loading while a list is flung and picks it up again once it settles, so
 * scrolling stays smooth.
 */
class RecyclerScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (!Fresco.hasBeenInitialized()) return
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause()
        } else {
            Fresco.getImagePipeline().resume()
        }
    }
}
