/*
 * Collects the account holder's name, bank name, card number, a handwritten signature and one
 * photo for a store application step in StoreApplyActivity. The signature comes back from
 * SignNameActivity through the App.sign global, and the photo arrives either from the base
 * fragment's picker or as a PHOTO extra. Both end up in fixed mFiles slots 8 and 7 of the host
 * activity. examine validates the text fields and copies them to the activity before reporting
 * step 5.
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
import android.widget.TextView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.ZhengZe
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.SignNameActivity
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso
import java.io.File

@Deprecated("申请店铺流程")
class Store5Fragment : BasePhotoFragment() {
    var listener: StoreListener? = null
    var applyActivity: StoreApplyActivity? = null;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_store5, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setCPresenter(CPresenter(context!!))
        initData()
    }

    fun initData() {
        // The cast throws if the host is not a StoreApplyActivity, and later handlers depend on
        // this reference.
        applyActivity = activity as StoreApplyActivity;
        requireView().findViewById<TextView>(R.id.sign).setOnClickListener {
            startActivityForResult(Intent(context, SignNameActivity::class.java), 20)
        }
        // Reports step 3 to the listener without validating or saving any field.
        requireView().findViewById<TextView>(R.id.btnS).setOnClickListener {
            listener!!.onClick(3)
        }
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            examine()
        }
        requireView().findViewById<ImageView>(R.id.img2).setOnClickListener {
            openImageSelect()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks only the result code, so a 555 result from any request is treated as a photo
        // path.
        if (resultCode == 555) {
            val PHOTO = data!!.getStringExtra("PHOTO")!!
            showImg(PHOTO)
        }

        // Request 20 comes from the signature button, and result 33 means the signing screen
        // finished.
        if (requestCode == 20 && resultCode == 33) {
            if (App.sign != null) {
                requireView().findViewById<TextView>(R.id.sign).text = "签名保存成功"
                // Slot 8 holds the signature file, next to the photo in slot 7.
                applyActivity!!.mFiles[8] = App.sign
            } else {
                requireView().findViewById<TextView>(R.id.sign).text = "点击手写签名"
                // Clears any earlier signature so the slot never keeps a stale file.
                applyActivity!!.mFiles[8] = null
            }
        }
    }


    private fun examine() {
        val randName = requireView().findViewById<EditText>(R.id.randName).text.toString()
        val bankCode = requireView().findViewById<EditText>(R.id.shop_bankCode).text.toString()
        val bankName = requireView().findViewById<EditText>(R.id.shop_bankName).text.toString()

        // Only the first failed check is shown, and the card number goes through
        // ZhengZe.checkBankCard instead of an empty test.
        when {
            randName == "" -> ToastUtils.toast("请输入开户人名")
            bankName == "" -> ToastUtils.toast("请输入开户银行")
            !ZhengZe.checkBankCard(bankCode) -> ToastUtils.toast("请输入银行卡号")
            else -> {
                applyActivity!!.randName = randName
                applyActivity!!.bankCode = bankCode
                applyActivity!!.bankName = bankName
                // Neither the signature in mFiles[8] nor the photo in mFiles[7] is checked before
                // this step is reported.
                listener!!.onClick(5)
            }
        }
    }

    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: $images")
        val files = File(images)
        Picasso.get().load(files).into(requireView().findViewById<ImageView>(R.id.img2))
        // Each new photo replaces the previous file in slot 7.
        applyActivity!!.mFiles[7] = files
    }
}
