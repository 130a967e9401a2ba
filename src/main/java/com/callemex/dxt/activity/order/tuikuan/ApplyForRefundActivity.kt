/*
 * Lets the user file a refund for one product line of an order. It shows the product passed in the
 * launching intent, lets the user pick a reason from a list fetched from the server, type a remark
 * and attach up to three photos, then posts all of it in one request. Each chosen photo is
 * uploaded in its own request as soon as it is picked, and the server result is kept in mPicList
 * at the same index as that photo in the grid. The delete handler, the preview handler and the
 * upload callback all keep that index alignment. A reason tapped in the dialog is written into
 * reason, reason_id and last_position, which applyRefund and later openings of the dialog read.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.myadapter.SelectableAdapter
import com.callemex.dxt.adapter.myadapter.ViewHolder
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.RefundReasonBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_apply_for_refund.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements EasyPermissions.PermissionCallbacks so that a denied photo permission reaches
 * onPermissionsDenied; onRequestPermissionsResult passes the system result on to EasyPermissions.
 */
class ApplyForRefundActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    internal lateinit var mContext: Context
    /**
     * Name of the tapped reason, copied to tv_choose_reason only when the dialog's complete button
     * is pressed; empty until a row is tapped.
     */
    internal var reason = ""//退款原因
    /**
     * Row index of the last tapped reason, or -1 if none; the dialog adapter reads it to pass that
     * row to doSelect again.
     */
    internal var last_position = -1
    internal lateinit var resultBean: GoodsOrderBean.ResultBean
    internal var order_id = ""
    /**
     * Refund type from the TYPE extra, -1 when the extra is absent; it is sent unchanged as
     * "type".
     */
    internal var type = -1
    /**
     * -1 means no reason is chosen yet, and applyRefund refuses to submit in that case.
     */
    var reason_id= -1
    /**
     * Upload results in grid order, with "" for a photo whose upload has not stored a result;
     * applyRefund drops the empty entries.
     */
    internal var mPicList: ArrayList<String>? = ArrayList<String>()

    internal lateinit var tv_title_title:TextView
    internal lateinit var iv_back_title:ImageView
    internal lateinit var tv_choose_reason:TextView
    internal lateinit var tv_commit:TextView
    internal lateinit var item_child_goods_icon:RoundedImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_for_refund)
        mContext = this
        // The cast has no fallback, so the activity must be started with GOODS_BEAN set, as
        // openMain does.
        resultBean = this.intent.getSerializableExtra(ApplyForRefundActivity.GOODS_BEAN) as GoodsOrderBean.ResultBean
        order_id=this.intent.getStringExtra(ApplyForRefundActivity.ORDER_ID)
        type=this.intent.getIntExtra(ApplyForRefundActivity.TYPE,-1)
        initView()
    }

    private fun initView() {
        tv_title_title=findViewById<TextView>(R.id.tv_title_title)
        iv_back_title=findViewById(R.id.iv_back_title)
        tv_choose_reason=findViewById(R.id.tv_choose_reason)
        item_child_goods_icon=findViewById(R.id.item_child_goods_icon)
        tv_commit=findViewById(R.id.tv_commit)

        tv_title_title.text="申请退款"

        // Fills the product card from resultBean; the refund amount shown is realAmountStr, not a
        // value computed here.
        CommonTools.showGlideRoundedImage(this, resultBean.carouselImage,item_child_goods_icon)
        findViewById<TextView>(R.id.item_child_tv_goods_title).text = resultBean.productName
        findViewById<TextView>(R.id.item_child_tv_guige).text = resultBean.attrStr
        findViewById<TextView>(R.id.item_child_goods_price).text = "￥" + resultBean.currentPriceStr
        findViewById<TextView>(R.id.item_child_goods_number).text = "x " + resultBean.num
        findViewById<TextView>(R.id.tv_refund_money).text = "￥" + resultBean.realAmountStr
        iv_back_title.setOnClickListener { finish() }

        // Sets up the photo grid before any tap can reach choicePhotoWrapper or onActivityResult.
        initPhoto()



        tv_choose_reason.setOnClickListener {
            // Each tap that passes fastClick fetches the reasons again and builds a new dialog.
            if (fastClick())return@setOnClickListener
            getRefundReason()
        }

        tv_commit.clickDelay {
            // The remark is trimmed, so a remark of only whitespace counts as empty and is
            // rejected.
            applyRefund(type,findViewById<EditText>(R.id.et_input_reason).text.toString().trim())
        }
    }

//    申请退款
    private fun applyRefund(type: Int, remark: String) {
        // The map is partly filled before validation; a missing reason or remark shows a toast and
        // returns before any request is made.
        val map = HashMap<String, Any>()
        map.put("orderId",order_id)
        map.put("orderProductId",resultBean.orderProductId)
        map.put("type",type)
        if(reason_id==-1){
            ToastUtils.showShort("请选择退款原因")
            return
        }
        map.put("reasonId",reason_id)
        if(remark==""){
            ToastUtils.showShort("请填写退款说明")
            return
        }
        map.put("remark",remark)
        // Joins the non-empty upload results with commas by stripping the brackets and spaces from
        // List.toString, e.g. ["u1", "", "u3"] gives "[u1, u3]" and then "u1,u3"; with no photos
        // the value is "".
        map.put("imageArr",mPicList!!.filter { it.isNotEmpty() }.toString().replace("\\[".toRegex(), "")
                .replace("\\]".toRegex(), "").replace(" ", ""))

        // The progress dialog is closed in onCompleted or onError.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.applyRefund(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        ToastUtils.showShort("提交失败，请重试")
                    }

                    override fun onNext(responseBodyResponse: ResponseBody) {

                        val responseStr = responseBodyResponse.string()
                        CommonTools.parsingReturnData(responseStr, object : CommonTools.Companion.OnParsingReturnListener {
                            // When parsingReturnData reports success, the screen closes after 500
                            // ms so any feedback can be seen before it closes.
                            override fun onParsingSuccess() {
                                val handler = Handler()
                                handler.postDelayed({ finish() }, 500)
                            }
                        })
                    }
                }))

    }


    //    选择退货原因
    private var mReportReasonDialog: Dialog? = null
    private fun getRefundReason() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.refundReason(CommonTools.getHeardsMap())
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

                    override fun onNext(responseBodyResponse: ResponseBody) {

                        val responseStr = responseBodyResponse.string()
                        CommonTools.parsingReturnData(responseStr, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {

                                // The reasons are parsed from the same response string that
                                // parsingReturnData checked.
                                val baseM = JsonUtils.parse(responseStr, RefundReasonBean::class.java)
                                showReasonDialog(baseM.result)

                            }
                        })
                    }
                }))
    }

    /**
     * Builds a bottom-anchored single-choice dialog over the fetched reasons. Taps write the
     * choice straight into the activity fields, and the complete button only copies reason to the
     * label.
     */
    fun showReasonDialog(list: List<RefundReasonBean.ResultBean>) {
        val dv = layoutInflater.inflate(R.layout.report_reason_layout, null)
        val tv_complete = dv.findViewById<Button>(R.id.tv_complete)
        val iv_cancel = dv.findViewById<ImageView>(R.id.iv_cancel)
        val list_view = dv.findViewById<ListView>(R.id.list_view)
        val adapter = object : SelectableAdapter<RefundReasonBean.ResultBean>(mContext, R.layout.report_list_item_layout,
                list, SelectableAdapter.ESelectMode.SINGLE) {

            override fun setListener(holder: ViewHolder, convertView: View) {
                holder.setOnclickListener(R.id.rl_item)
                convertView.setOnClickListener(holder)
            }

            override fun setViewData(holder: ViewHolder, item: RefundReasonBean.ResultBean, position: Int) {
                holder.setText(R.id.item_tv_reason, item.name)
                holder.setChecked_bg(R.id.item_iv_checked, isSelect(position))
                // Passes the previously tapped row to doSelect each time a row is bound, so a
                // choice made in an earlier dialog is applied again in a new one.
                if (last_position != -1) {
                    doSelect(getItem(last_position))
                }
            }

            // Records the tapped row at once, so reason_id is set even if the dialog is then
            // closed with the cancel icon.
            override fun onClickBack(v: View, position: Int, holder: ViewHolder) {

                doSelect(getItem(position))
                last_position = position
                reason = getItem(position)!!.name
                reason_id=getItem(position)!!.id
            }
        }
        list_view.adapter = adapter
        tv_complete.setOnClickListener {
            if (mReportReasonDialog != null) {
                mReportReasonDialog!!.dismiss()
            }
            // Only here does the label show the chosen reason; cancelling leaves the old text.
            tv_choose_reason.text =  reason
        }
        iv_cancel.setOnClickListener {
            if (mReportReasonDialog != null) {
                mReportReasonDialog!!.dismiss()
            }
        }

        mReportReasonDialog = Dialog(this, R.style.dialogFullscreenStyle)
        mReportReasonDialog!!.setContentView(dv, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // On dismiss the dialog is also hidden; mReportReasonDialog is replaced by the next call
        // to this method.
        mReportReasonDialog!!.setOnDismissListener { mReportReasonDialog!!.hide() }
        val lp = mReportReasonDialog!!.window!!.attributes
        lp.x = 0
        val height = this.windowManager.defaultDisplay.height
        // y is set to the full display height and the window is anchored to the bottom with
        // MATCH_PARENT width and height.
        lp.y = height
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        mReportReasonDialog!!.onWindowAttributesChanged(lp)
        mReportReasonDialog!!.window!!.setGravity(Gravity.BOTTOM)
        mReportReasonDialog!!.setCanceledOnTouchOutside(true)
        mReportReasonDialog!!.show()
    }


    private val PRC_PHOTO_PICKER = 1

    /**
     * Shares the value 1 with PRC_PHOTO_PICKER, but the two go through different callbacks
     * (onActivityResult versus the permission callbacks).
     */
    private val RC_CHOOSE_PHOTO = 1
    private val RC_PHOTO_PREVIEW = 2

    /**
     * Holds what the grid's getData returned at the start of onActivityResult; the upload loop and
     * the preview remapping read it.
     */
    private var mfile: List<String> = ArrayList()

    /**
     * Count of uploads that completed in the current batch; it is reset to 0 before each batch and
     * compared with the batch size.
     */
    private var mUploadDone = 0

    @SuppressLint("MissingPermission")
    private fun initPhoto() {
        // At most three photos; editing and the plus tile are on, and drag sorting is off.
        snpl_moment_add_photos.setMaxItemCount(3)
        snpl_moment_add_photos.isEditable = true
        snpl_moment_add_photos.isPlusEnable = true
        snpl_moment_add_photos.setSortable(false)
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                // Opens the preview with the whole grid as both the shown and the selected set,
                // starting at the tapped photo; the result comes back as RC_PHOTO_PREVIEW.
                val photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.IntentBuilder(this@ApplyForRefundActivity)
                        .previewPhotos(models) // 当前预览的图片路径集合
                        .selectedPhotos(models) // 当前已选中的图片路径集合
                        .maxChooseCount(snpl_moment_add_photos.maxItemCount) // 图片选择张数的最大值
                        .currentPosition(position) // 当前预览图片的索引
                        .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                        .build()
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, models: ArrayList<String>) {
                // The plus tile goes through the permission check before the picker opens.
                choicePhotoWrapper()
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout, view: View, position: Int, model: String, models: ArrayList<String>) {
                snpl_moment_add_photos.removeItem(position)
                if (mPicList != null) {
                    if (position < mPicList!!.size){
                        // Removes the same position from the upload results as from the grid. It
                        // is skipped when that position has no upload entry.
                        mPicList!!.removeAt(position)
                    }
                }
            }

            override fun onNinePhotoItemExchanged(sortableNinePhotoLayout: BGASortableNinePhotoLayout, fromPosition: Int, toPosition: Int, models: ArrayList<String>) {
                // Only shows a toast; with sorting disabled, mPicList is not reordered here.
                Toast.makeText(mContext, "排序发生变化", Toast.LENGTH_SHORT).show()
            }


        })

    }

    /**
     * Posts one photo as the multipart part "file" and writes the returned result into mPicList at
     * that photo's current grid index. size is the batch size that mUploadDone is compared with.
     */
    private fun upLoadPic(file: File, position: Int, size: Int) {
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val heardsMap = CommonTools.getHeardsMap()

        mCompositeSubscription!!.add(retrofitService!!.uploadFile(heardsMap, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        // The progress dialog is closed once every photo's upload has finished,
                        // whichever upload ends last. Any single failure closes it at once.
                        mUploadDone++
                        if (mUploadDone == size) {
                            svProgress!!.dismiss()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        svProgress!!.dismiss()
                    }

                    override fun onNext(responseBodyResponse: ResponseBody) {
                        try {
                            val responseStr = responseBodyResponse.string()
                            CommonTools.parsingReturnData(responseStr, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val m = JsonUtils.parse(responseStr, BaseHaveResultM::class.java)
                                    // Each result is stored at its photo's current grid position.
                                    val index = snpl_moment_add_photos.getData().indexOf(file.path)
                                    // If the photo was removed from the grid before the reply
                                    // came, indexOf gives -1 and the result is not stored.
                                    if (index in mPicList!!.indices) {
                                        mPicList!![index] = m.result!!
                                    }
                                }
                            })
                        } catch (e: IOException) {
                            // Thrown when the response body cannot be read; the photo keeps its
                            // empty entry.
                            e.printStackTrace()
                            ToastUtils.showShort("图片上传失败")
                        }

                    }
                }))
    }

    @SuppressLint("MissingPermission")
    @AfterPermissionGranted(1) // 与 PRC_PHOTO_PICKER 相同
    private fun choicePhotoWrapper() {
        // 拍照后照片的存放目录，如果不传递该参数的话就没有拍照功能
        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")

        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {

            val photoPickerIntent = BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(snpl_moment_add_photos.maxItemCount - snpl_moment_add_photos.itemCount) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build()

            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO)
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Taken before addMoreData, so for the preview branch it still holds the paths from before
        // the preview.
        mfile = snpl_moment_add_photos.getData() // 得到已添加图片的路径

        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {

            LogUtils.d("HttpLogInfo选择：" + mfile!!.size)

            // The newly picked paths are appended to the grid.
            snpl_moment_add_photos.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data!!))
            // Starts a new batch: mPicList gets one empty slot per path in mfile, mUploadDone
            // starts from 0, and every path in mfile is uploaded so results can be written by
            // index.
            if (mfile!!.size != 0) {
                mPicList!!.clear()
                mUploadDone = 0
                svProgress!!.showWithStatus("上传中...")
                for (i in mfile!!.indices) {
                    mPicList!!.add("")
                    upLoadPic(File(mfile!![i]), i, mfile!!.size)//一张一张地上传
                }
            }
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            LogUtils.d("HttpLogInfo预览：" + BGAPhotoPickerActivity.getSelectedPhotos(data!!).size)
            // Copies are kept because the grid data and mPicList are replaced below and old
            // indices must still be looked up.
            val oldPhotos = ArrayList(mfile)
            val oldResults = ArrayList(mPicList!!)
            snpl_moment_add_photos.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data))
            mPicList!!.clear()
            // Rebuilds mPicList in the new grid order, keeping each photo's old upload result,
            // e.g. old [a, b, c] with results [ua, ub, uc] and a preview that returns [a, c] gives
            // [ua, uc]; a path not found before gets "".
            for (p in snpl_moment_add_photos.getData()) {
                val i = oldPhotos.indexOf(p)
                mPicList!!.add(if (i in oldResults.indices) oldResults[i] else "")
            }

        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only the photo request code leads to the settings dialog; other codes are ignored.
        if (requestCode == PRC_PHOTO_PICKER) {
            ToastUtils.showShort("您拒绝了「图片选择」所需要的相关权限!")
            // 跳转到系统设置权限页面
            AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要相机权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build()
                    .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forward results to EasyPermissions
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and rerun the
        // method annotated with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    companion object {

        val ORDER_ID = "order_id"
        val GOODS_BEAN = "goods_bean"
        val TYPE = "type"


        /**
         * Starts the screen with the three extras that onCreate reads: the order id, the product
         * line bean and the refund type.
         */
        fun openMain(context: Context, order_id: String, bean: GoodsOrderBean.ResultBean, type: Int) {
            val intent = Intent(context, ApplyForRefundActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            intent.putExtra(GOODS_BEAN, bean)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }
}
