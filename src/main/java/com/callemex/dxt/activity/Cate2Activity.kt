package com.callemex.dxt.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.callemex.dxt.R
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.fragment.cate.Cate1Fragment

class Cate2Activity : IMBaseActivity() {
    var cateFragment: Cate1Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val top_title = findViewById<TextView>(R.id.top_title)
        top_title.setText("全品类")
        // Adds Cate1Fragment into the content container of the shared activity_chat layout. When
        // the field or the fragment manager already holds a fragment, it is shown instead of being added a second time.
        val transaction = supportFragmentManager.beginTransaction()
        cateFragment = cateFragment ?: supportFragmentManager.findFragmentById(com.rance.chatui.R.id.content) as? Cate1Fragment
        if (cateFragment == null) {
            cateFragment = Cate1Fragment()
            transaction.add(com.rance.chatui.R.id.content, cateFragment!!)
        } else {
            transaction.show(cateFragment!!)
        }
        transaction.commit()
    }
}
