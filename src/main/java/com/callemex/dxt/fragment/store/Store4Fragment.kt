/*
 * Collects the store's name, phone, address, map coordinates and two photos for one step of the
 * store application hosted by StoreApplyActivity. Tapping the map row opens MyMap2Activity, and
 * onActivityResult copies back the address, city and coordinates. The two image views share one
 * picker, and the index saved in options tells showImg which view and which mFiles slot to fill.
 * examine validates the inputs, writes them into the host activity, then reports step 4 to the
 * listener. initData needs the inflated view and a StoreApplyActivity host, so it runs from
 * onViewCreated.
 */
package com.callemex.dxt.fragment.store

import com.callemex.dxt.fragment.requireView
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.utli.Token
import com.callemex.dxt.R
import com.callemex.dxt.activity.MyMap2Activity
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso
import java.io.File

/**
 * 申请店铺流程
 */
class Store4Fragment : BasePhotoFragment() {
    /**
     * Set by the owner before any button is tapped; the click handlers dereference it with !!.
     */
    var listener: StoreListener? = null
    /**
     * Index of the image view whose picker is open: 0 for img, 1 for img2.
     */
    var options = 0
    var applyActivity: StoreApplyActivity? = null;
    /**
     * Holds img and img2 in that order, so an index maps to both a view and an mFiles slot.
     */
    var imgs: Array<ImageView>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers a presenter with the base photo fragment before any image picking can start.
        super.setCPresenter(CPresenter(context!!))
        initData()
    }

    /**
     * Read when the fragment is constructed, so Token.lat and Token.lng must already be set or the
     * !! throws.
     */
    var latitude = Token.lat!!.toDouble()
    var longitude = Token.lng!!.toDouble()
    var addreeS = ""
    fun initData() {
        applyActivity = activity as StoreApplyActivity;
        // Re-reads the current position each time the view is built, so the map opens centred
        // there.
        latitude = Token.lat!!.toDouble()
        longitude = Token.lng!!.toDouble()
        // Reports step 2 to the listener without validating or saving any field.
        requireView().findViewById<TextView>(R.id.btnS).setOnClickListener {
            listener!!.onClick(2)
        }
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            examine()
        }
        // Request code 30 is matched against result code 30 in onActivityResult.
        requireView().findViewById<LinearLayout>(R.id.map).setOnClickListener {
            startActivityForResult(
                Intent(context, MyMap2Activity::class.java).putExtra("lat", latitude)
                    .putExtra("longitude", longitude), 30
            )
        }
        val img = requireView().findViewById<ImageView>(R.id.img)
        val img2 = requireView().findViewById<ImageView>(R.id.img2)
        imgs = arrayOf(img, img2)
        for (i in imgs!!.indices) {
            imgs!![i].setOnClickListener {
                // Captures the loop index, e.g. tapping img2 sets options to 1.
                options = i;
                openImageSelect()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 30 && resultCode == 30 -> {
                // A matching result with no Intent leaves the address and coordinates unchanged.
                data ?: return
                addreeS = data.getStringExtra("address")!!
                // City goes straight to the host activity, while coordinates stay local until
                // examine passes.
                applyActivity!!.storeCity = data.getStringExtra("city")!!;
                longitude = data.getDoubleExtra("longitude", 0.0);
                latitude = data.getDoubleExtra("latitude", 0.0);
                requireView().findViewById<EditText>(R.id.addree).setText(addreeS)
            }
        }

    }

    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: $images")
        val files = File(images)
        Picasso.get().load(files).into(imgs!![options])
        // Photos go to slots options + 5, so img fills mFiles[5] and img2 fills mFiles[6].
        applyActivity!!.mFiles[options + 5] = files
    }

    private fun examine() {
        val shop_name = requireView().findViewById<EditText>(R.id.shop_name).text.toString()
        val shop_phone = requireView().findViewById<EditText>(R.id.shop_phone).text.toString()
        addreeS = requireView().findViewById<EditText>(R.id.addree).text.toString()
        // Checks run in order and only the first failure is shown, so an empty name hides a bad
        // phone.
        when {
            shop_name == "" -> ToastUtils.toast("请输入店铺名称")
            !StringUtils.isMobile(shop_phone) -> ToastUtils.toast("请输入电话信息")
            addreeS == "" -> ToastUtils.toast("请输入详细地址")
            // An exact 0.0 in either coordinate is rejected, which also blocks a map result sent
            // without those extras.
            latitude == 0.0 || longitude == 0.0 -> ToastUtils.toast("请点击地图选择详细地址")
            else -> {
                applyActivity!!.storeName = shop_name
                applyActivity!!.storePhone = shop_phone
                applyActivity!!.storeArea = addreeS
                applyActivity!!.storelat = latitude
                applyActivity!!.storelng = longitude
                // Reached only when all four checks pass.
                listener!!.onSend(4)
            }
        }
    }

}
