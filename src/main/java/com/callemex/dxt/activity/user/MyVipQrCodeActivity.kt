/*
 * Shows the signed-in user's id as text, as a one-dimensional barcode and as a QR code. User info
 * is fetched again on every resume. Once the response passes CommonTools.parsingReturnData, it is
 * parsed into UserInfoBean, and result.userId feeds all three views. A progress dialog stays up
 * until the request completes or fails.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.ImageUtils
import com.callemex.dxt.view.clickDelay
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_my_vip_qr_code.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyVipQrCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vip_qr_code)

        // Sets the status bar colour to color_touming before the content is shown.
        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        iv_back.clickDelay {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Fetched on each resume, so the codes always match the latest user info from the server.
        getUserInfo()

    }

    private fun getUserInfo() {
        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.getHeardsMap())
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
                        // Read once and kept, so the same text is both checked and then parsed.
                        val responseData = data.string()

                        CommonTools.parsingReturnData(responseData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(responseData, UserInfoBean::class.java)
                                val result = bean.result

                                // result must be present; its userId is the single source for the
                                // text and both codes.
                                tvUserId.text = result!!.userId

                                // Sizes are given in dp and converted to pixels, e.g. 290 × 80 dp
                                // becomes about 580 × 160 px at density 2.
                                ivYiWeiMa.setImageBitmap(
                                        ImageUtils.createOneDCode(
                                                result.userId,
                                                SizeUtils.dp2px(290f),
                                                SizeUtils.dp2px(80f)
                                        )
                                )
                                // Square 150 dp QR code; null passes no logo bitmap for its
                                // centre.
                                ivErWeiMa.setImageBitmap(
                                        CodeUtils.createImage(
                                                result.userId,
                                                SizeUtils.dp2px(150f),
                                                SizeUtils.dp2px(150f),
                                                null
                                        )
                                )
                            }
                        })
                    }
                }))
    }
}
