/*
 * Shows a swipeable run of full-screen images, one per entry of icon, and moves on to GGActivity
 * once the user reaches the last one. onCreate preloads a GIF asset through Glide, builds one
 * ImageView per icon and gives that list to a PagerAdapter that attaches and detaches those same
 * views as pages. A page-change listener shows the close button only while the last page is in
 * view. It also leaves when the user keeps dragging past the last page, which relies on
 * onPageScrollStateChanged having stored the latest scroll state in mState.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jaeger.library.StatusBarUtil
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity

class ShowActivity :BaseActivity() {
    /**
     * The views are created once in onCreate and reused, so destroyItem only detaches a view from
     * the pager and never rebuilds it.
     */
    var ivs: MutableList<ImageView>?=null
    private var mState = ViewPager.SCROLL_STATE_IDLE//上次滑动状态
    /**
     * Guards the over-drag launch so that repeated onPageScrolled callbacks during the same drag
     * start GGActivity only once.
     */
    private var isStart = true
    internal var icon = intArrayOf(R.mipmap.show1,R.mipmap.show2,R.mipmap.show3)

    override fun onResume() {
        setShowC(false)
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null)
        // Preloading fetches the asset into Glide's cache, with DATA keeping the source bytes on
        // disk, so later loads of the same path can be served from cache.
        Glide.with(this).load("file:///android_asset/looding.gif").diskCacheStrategy(DiskCacheStrategy.DATA).preload()
        ivs = ArrayList()
        val nn = icon.size
        for (e in 0 until nn) {
            val imageView = ImageView(this)
            imageView.layoutParams
            imageView.setImageResource(icon[e])
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            ivs!!.add(imageView)
        }
        findViewById<ViewPager>(R.id.show_vp).adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return ivs!!.size
            }

            // Each page key is the ImageView itself, which is why isViewFromObject compares by
            // identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(ivs!![position])
                return ivs!![position]
            }

            override fun unregisterDataSetObserver(observer: DataSetObserver) {
                super.unregisterDataSetObserver(observer)
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(ivs!![position])
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        findViewById<ViewPager>(R.id.show_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // onPageScrolled reports the leftmost visible page. With three icons, swiping from
                // page 1 toward page 2 gives position 1, so the button stays hidden until page 2
                // is fully settled as the left page.
                if (position == icon.size-1) {
                    findViewById<ImageView>(R.id.close).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.close).setOnClickListener {
                        startActivity(Intent(this@ShowActivity,GGActivity::class.java))
                        finish()
                    }
                }else{
                    findViewById<ImageView>(R.id.close).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.close).setOnClickListener(null)
                }
                //通过判断状态来去除初始化时过度滑动问题
                //mState == 1这里1是ViewPager的SCROLL_STATE_DRAGGING状态，即手指拖拽状态
                if (mState == ViewPager.SCROLL_STATE_DRAGGING && positionOffsetPixels == 0 && positionOffset == 0f//手指拖动到极限值
                        && position == icon.size-1 && isStart) {
                    // Reached only while the finger is still dragging on the last page with zero
                    // offset, which means pulling past the end where no next page exists.
                    startActivity(Intent(this@ShowActivity,GGActivity::class.java))
                    finish()
                    isStart = false
                }


            }

            // Keeps the most recent state so onPageScrolled can tell a user drag apart from scroll
            // callbacks fired by layout or settling.
            override fun onPageScrollStateChanged(state: Int) {
                //记录上一次的状态
                mState = state
            }
        })
    }
}
