/*
 * Collects three images for a store application and reports completion to a listener. Tapping one
 * of three image views stores its index in options and opens the picker from BasePhotoFragment.
 * The picked path comes back through showImg, which loads it into that view and puts the file into
 * the host activity's mFiles at the same index. After each pick, detetion checks all three slots
 * and, once they are filled, colors the button and makes it call listener.onClick(1). A tap must
 * come before showImg, since options is the only link between them.
 */
package com.callemex.dxt.fragment.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.base.BasePhotoFragment
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_store1.*
import java.io.File

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class Store1Fragment : BasePhotoFragment() {
    private val mFiles: Array<File?> = arrayOfNulls<File>(3)
    /**
     * Set in initData by casting the host activity, so the fragment works only inside
     * StoreApplyActivity.
     */
    var applyActivity: StoreApplyActivity? = null
    var img: Array<ImageView>? = null
    var listener: StoreListener? = null
    /**
     * Holds the index, 0 to 2, of the last tapped image; showImg reads it to pick both the view
     * and the mFiles slot.
     */
    var options: Int = 0
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun initData() {
        applyActivity = activity as StoreApplyActivity
        // This order matches the slot order in mFiles: img1 is slot 0 and img3 is slot 2.
        img = arrayOf<ImageView>(img1, img2, img3)
        for (i in img!!.indices) {
            img!![i].setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Each listener captures its own i, so tapping img2 sets options to 1.
                    options = i
                    Logger.e("ggggggggg", "options == " + options)
                    openImageSelect()
                }
            })
        }
    }

    override fun showImg(images: String) {
        Logger.d("hhhhhhhhh", "showImg: " + images)
        Logger.e("ggggggggg", "options 22 == " + options)
        var file = File(images)
        Picasso.get().load(file).into(img!![options])
        file.length()
        // Replaces any earlier file in the same slot, so picking again for one image overwrites
        // it.
        applyActivity!!.mFiles.set(options, file)
        detetion()
    }

    fun detetion() {
        // Any empty slot leaves the button unchanged; no handler is removed here, so one set
        // earlier stays.
        if (applyActivity!!.mFiles.get(0) == null || applyActivity!!.mFiles.get(1) == null || applyActivity!!.mFiles.get(
                        2
                ) == null
        ) {
            //有空不可点击
        } else {
            btn.setBackgroundResource(R.color.yellow)
            // listener is forced non-null, so it must be assigned before the button is tapped;
            // this block runs again on every later pick and replaces the handler.
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener!!.onClick(1)
                }
            })
        }
    }

}
