/*
 * Collects the carrier and tracking number for a refund's return shipment and submits them. The
 * carrier comes either from a picker screen started with request code 0 or from a server lookup on
 * the tracking number. That lookup runs after the keyboard's done action or a successful QR scan.
 * Both routes set shipperCode together with the visible carrier name, which keeps the two
 * consistent. Scanning first needs camera permission, and a grant reruns startQrCode. On submit,
 * the name, code and number are posted with the refund id and phone that openMain put in the
 * intent, and every network call opens a progress dialog that onCompleted or onError closes.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.QrCodeBean
import com.callemex.dxt.bean.WuLiuCompanyListM
import com.callemex.dxt.bean.WuLiuInfoM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlinx.android.synthetic.main.activity_refund_express.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.callemex.dxt.activity.CommonScanActivity as MySaoYiSaoActivity

/**
 * 提交物流
 */
class RefundExpressActivity : BaseActivity() {

    /**
     * Carrier code sent as shipperCode. It is empty until the picker or a lookup fills it and is
     * emptied again when a lookup reports no result; submit checks only the visible carrier name,
     * not this value.
     */
    var shipperCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_express)

        app_title_bar.back.clickDelay {
            finish()
        }

        //物流公司
        llWuLiuGongSi.clickDelay {
            startActivityForResult(Intent(this, WuLiuListActivityActivity::class.java), 0)
        }

        //扫一扫
        ivSaoMiao.clickDelay {
            startQrCode()
        }

        //提交
        tvCommit.clickDelay {
            val wuLiuGongSi = tvWuLiuGongSi.text.toString().trim()
            // The placeholder text counts as no selection; it is the same text the lookup restores
            // when it finds nothing.
            if (TextUtils.isEmpty(wuLiuGongSi) || wuLiuGongSi == "请选择物流公司") {
                ToastUtils.showShort("请选择物流公司！")
                return@clickDelay
            }
            val wuLiuDanHao = etWuLiuDanHao.text.toString().trim()
            if (TextUtils.isEmpty(wuLiuDanHao)) {
                ToastUtils.showShort("请输入或扫描物流单号！")
                return@clickDelay
            }

            // The refund id comes from the POSTION extra, which openMain fills with its orderId
            // argument.
            sendExpress(wuLiuGongSi, shipperCode, wuLiuDanHao, intent.getStringExtra(POSTION), intent.getStringExtra(SHOPPHONE))
        }

        //edit键盘监听
        etWuLiuDanHao.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                p0: TextView?,
                p1: Int,
                p2: KeyEvent?
            ): Boolean {
                // 6 is EditorInfo.IME_ACTION_DONE; returning true consumes that action, while
                // every other action returns false and keeps its default handling.
                if (6 == p1) {
                    val str = etWuLiuDanHao.text.toString()
                    queryWuLiuInfoByShipperCode(str)
                    return true
                }

                return false
            }
        })
    }

    //打开扫一扫
    private fun startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(
                this@RefundExpressActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 申请权限
            ActivityCompat.requestPermissions(this@RefundExpressActivity, arrayOf(Manifest.permission.CAMERA), QrCodeBean.REQ_PERM_CAMERA)

            // Scanning does not start here; onRequestPermissionsResult calls startQrCode again
            // once the camera is granted.
            return
        } else {

            val intent = Intent(this@RefundExpressActivity, MySaoYiSaoActivity::class.java)
            intent.putExtra("position", false)
            startActivityForResult(intent, QrCodeBean.REQ_QR_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null data intent ends handling for both request codes, so a picker or scan closed
        // without returning data changes nothing.
        if (data == null) {
            return
        }

        // Request code 0 matches the carrier picker started in onCreate. The tracking number is
        // cleared so the new carrier is not paired with a number entered earlier.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            val wuliu = data.getSerializableExtra("wuliu") as WuLiuCompanyListM.ResultBean?
            if (wuliu != null) {
                shipperCode = wuliu!!.code!!
                etWuLiuDanHao.setText("")
                tvWuLiuGongSi.text = wuliu!!.name
            }
        }

        //处理扫描结果（在界面上显示）
        if (Activity.RESULT_OK == resultCode && requestCode == QrCodeBean.REQ_QR_CODE) {
            // Only RESULT_SUCCESS counts as success. A missing extra defaults to RESULT_FAILED and
            // shows the failure toast.
            val type = data.getIntExtra("result_type", CodeUtils.RESULT_FAILED)

            // Only RESULT_SUCCESS fills the field and triggers the lookup, so a failed scan leaves
            // the current number in place.
            if (type == CodeUtils.RESULT_SUCCESS) {
                val result = data.getStringExtra("result_string")
                etWuLiuDanHao.setText(result)
                queryWuLiuInfoByShipperCode(result)
            } else {
                ToastUtils.showShort("扫描失败，请重试！")
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        //权限问题
        if (requestCode == QrCodeBean.REQ_PERM_CAMERA) {
            // An empty grantResults array, such as from an interrupted request, falls into the
            // denial toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode()
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show()
            }
        }

    }

    //通过物流单号查询物流信息
    private fun queryWuLiuInfoByShipperCode(wuliuCode: String) {
        // The dialog stays open until onCompleted or onError closes it; onNext never closes it.
        showProgressDialog()

        mCompositeSubscription!!.add(
            retrofitService!!.queryWuLiuInfoByShipperCode(CommonTools.getHeardsMap(), wuliuCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can only be read once, so the same string s is used both for
                        // the envelope check and for the Gson parse below.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val gson = Gson()
                                val companyList = gson.fromJson(s, WuLiuInfoM::class.java)
                                // When isResult is false, the carrier name, code and number all
                                // return to their initial state. This stops a carrier from an
                                // earlier lookup from being submitted with an unmatched number.
                                if (companyList.result!!.isResult) {
                                    shipperCode = companyList.result!!.shipperCode!!
                                    tvWuLiuGongSi.text = companyList.result!!.shipperName
                                } else {
                                    ToastUtils.showShort("查询失败")
                                    shipperCode = ""
                                    etWuLiuDanHao.setText("")
                                    tvWuLiuGongSi.text = "请选择物流公司"
                                }
                            }
                        })
                    }
                })
        )
    }

    // 发货通知

    private fun sendExpress(
        shipperName: String,
        shipper_code: String,
        logisticCode: String,
        refundId: String,
        mobile:String
    ) {


        // These keys become the request body through getBodyMapForParams. The refundId and mobile
        // values are taken from the launching intent.
        val params = hashMapOf<String, Any>()
        params["shipperName"] = shipperName
        params["shipperCode"] = shipper_code
        params["logisticCode"] = logisticCode
        params["refundId"] = refundId
        params["mobile"] = mobile
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.sendExpress(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onCompleted() {
                    cancelProgressDialog()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    cancelProgressDialog()
                }

                override fun onNext(data: ResponseBody) {
                    val s = data.string()
                    CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            // Since observeOn delivers onNext on the main thread, this Handler
                            // posts to the main looper and closes the screen 1000 ms after a
                            // successful submit.
                            Handler().postDelayed({
                                finish()
                            }, 1000)
                        }
                    })
                }
            })
        )
    }

    companion object {
        const val POSTION = "postion"
        const val SHOPPHONE = "shopPhone"

        /**
         * Starts this screen and stores orderId under POSTION and shopPhone under SHOPPHONE.
         * Submit later sends those values as refundId and mobile.
         */
        fun openMain(context: Context, orderId: String, shopPhone: String) {
            val intent = Intent(context, RefundExpressActivity::class.java)
            intent.putExtra(POSTION, orderId)
            intent.putExtra(SHOPPHONE, shopPhone)
            context.startActivity(intent)
        }
    }
}
