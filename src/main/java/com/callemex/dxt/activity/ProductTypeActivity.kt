package com.callemex.dxt.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.support.v7.app.AppCompatActivity
import com.callemex.dxt.fragment.FenLeiFragment

/**
 * The goods categories, opened from a home-page navigation entry ("title" carries the entry's id).
 * It shows the category tree of the categories tab at the category it was opened for.
 */
class ProductTypeActivity : AppCompatActivity() {
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        content.id = containerId
        setContentView(content)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(content.id, FenLeiFragment().apply { arguments = intent.extras }).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    companion object {
        private const val KEY_CONTAINER_ID = "container_id"
    }
}
