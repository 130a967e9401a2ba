/*
 * Full-screen image viewer. It takes a list of image strings under "list" and a start index under
 * "position" from the launching intent. It shows them in a BGABanner loaded through
 * CommonTools.showGlideImage, and closes with a zoom transition when the background or any image
 * is tapped.
 */
package com.callemex.dxt.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.CommonTools
import kotlinx.android.synthetic.main.activity_big_image.*

class BigImageActivity : BaseActivity(){
    //初始化数据
    private var mDataList  = ArrayList<String>()
    /**
     * 先初始化控件
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_image)

        relative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                // The zoom pair is applied right after finish so it animates this screen's exit;
                // the banner click delegate below uses the same pair.
                overridePendingTransition(R.anim.screen_zoom_in,R.anim.screen_zoom_out)
            }
        })

        banner_guide_background.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: String?, position: Int) {
                // model is nullable, and Kotlin's toString() on null yields the text "null"
                // instead of throwing.
                CommonTools.showGlideImage(this@BigImageActivity, model.toString(), itemView)
            }
        })

        /**
         * 然后获取数据给初始化数据赋值
         */
        mDataList = intent.getSerializableExtra("list") as ArrayList<String>

        /**
         * 使用初始化的数据去遍历生成imageview去用
         */
        banner_guide_background.setData(mDataList,null)

        // Falls back to the first image, index 0, when the intent has no "position" extra.
        banner_guide_background.currentItem = intent.getIntExtra("position",0)

        banner_guide_background.setDelegate(object : BGABanner.Delegate<View,Any> {
            override fun onBannerItemClick(banner: BGABanner, itemView: View, model: Any?, position: Int) {
                finish()
                overridePendingTransition(R.anim.screen_zoom_in,R.anim.screen_zoom_out)
            }

        })


    }

}
