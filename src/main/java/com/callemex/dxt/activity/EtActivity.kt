/*
 * Edits, creates or deletes a shipping address. onCreate fills the form from an address passed in
 * the intent, or shows a placeholder when none is passed. Choosing the region opens
 * CityListActivity, and the three names it returns come back through onActivityResult. save and
 * del pick member or store endpoints from type and send the calls through CPresenter. The screen
 * closes only when the server answers with code 200.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.CityBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_et.*

class EtActivity : BaseActivity() {

    // Read from the "EtActivity1" extra. A value of 2 switches every request to the store
    // endpoints and adds store_id to save requests.
    var type: Int = 0

    // When null, save creates a new address and del does nothing. When set, save edits that
    // address and del deletes it.
    internal var areaId: String? = null

    // Filled from region names, never ids, both when loading an address and in onActivityResult.
    // save joins this field and the next two into the "region" parameter.
    var province_id: String = ""

    var city_id: String = ""

    var area_id: String = ""

    var store_id: String = ""

    // Holds the picker's selections and is only read inside onActivityResult.
    private var province: CityBean.DataBean? = null

    private var city: CityBean.DataBean? = null

    private var areaN: CityBean.DataBean? = null

    internal var areaBean: AreaListBean.DataBean.ListBean? = null

    // The default-address flag, 0 or 1. mor toggles it and save sends it as "default".
    internal var option = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_et)
        findViewById<TextView>(R.id.top_title).text = "编辑收货地址"
        findViewById<TextView>(R.id.ensure).text = "删除"
        type = intent.getIntExtra("EtActivity1", 0)
        try {
            // If the extra is missing or has another type, the cast throws and the exception is
            // swallowed. areaBean then stays null and the screen runs in new-address mode.
            areaBean = intent.getSerializableExtra(POSITION) as AreaListBean.DataBean.ListBean
        } catch (e: Exception) {
        }

        onViewClicked()
        presenter = CPresenter(this)
        areaBean?.let {
            areaId = it.address_id
            // The parts are appended with no separator, so province "P", city "C" and region "R"
            // display as "PCR".
            val regionText = StringBuilder().append(it.region.province).append(it.region.city).append(it.region.region)
                    .toString()
            address.text = regionText
            name.setText(it.name)
            tel.setText(it.phone)
            area.setText(it.detail)
            // Throws if the loaded address lacks any region part.
            province_id = it.region.province!!
            city_id = it.region.city!!
            area_id = it.region.region!!
            option = it.default_id
            if (it.default_id == 0) {
                morIm.setImageResource(R.mipmap.no_area)
            } else {
                morIm.setImageResource(R.mipmap.sel_area)
            }
        } ?: let {
            // This placeholder text doubles as the marker that save checks to detect that no
            // region was chosen.
            address.text = "请选择所在区域"
        }
    }

    fun onViewClicked() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ensure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                del()
            }
        })

        save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                save()
            }
        })

        areaB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses request code 24, but onActivityResult tests only the result code.
                startActivityForResult(Intent(this@EtActivity, CityListActivity::class.java), 24)
            }
        })


        mor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips between 0 and 1 and swaps the icon to match, using the same icons as
                // onCreate.
                if (option == 0) {
                    option = 1
                    morIm.setImageResource(R.mipmap.sel_area)
                } else {
                    option = 0
                    morIm.setImageResource(R.mipmap.no_area)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 32 is handled. A null intent or a missing extra makes the !! throw.
        if (resultCode == 32) {
            province = data?.run {
                getSerializableExtra("shengname") as CityBean.DataBean
            }!!
            city = data?.run {
                getSerializableExtra("shiname") as CityBean.DataBean
            }!!
            areaN =
                    data?.run {
                        getSerializableExtra("quname") as CityBean.DataBean
                    }!!

            address.text = StringBuilder().append(province!!.name)
                    .append(city!!.name)
                    .append(areaN!!.name)
                    .toString()

            // Stores the names and not ids, the same as onCreate does.
            province_id = province?.name!!
            city_id = city?.name!!
            area_id = areaN?.name!!

        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    // Assigned in onCreate, and save and del dereference it with !!.
    private var presenter: CPresenter? = null

    // Checks the fields in order, and the first empty one shows a toast and stops. The address
    // check compares against the placeholder text rather than an empty string.
    private fun save() {
        val name = name.text.toString().trim { it <= ' ' }
        val phone = tel.text.toString().trim { it <= ' ' }
        val address = address.text.toString().trim { it <= ' ' }
        val detail = area.text.toString().trim { it <= ' ' }
        if (name == "") {
            ToastUtils.toast("请输入收货人姓名")
        } else if (phone == "") {
            ToastUtils.toast("请输入收货人手机号")
        } else if (address == "请选择所在区域") {
            ToastUtils.toast("请选择所在区域")
        } else if (detail == "") {
            ToastUtils.toast("请输入详细地址")
        } else {
            val param = HashMap<String, String>()
            param["name"] = name
            param["detail"] = detail
            param["phone"] = phone
            param["default"] = option.toString() + ""
            // Names "P", "C" and "R" produce "P,C,R".
            param["region"] = province_id + "," + city_id + "," + area_id
            if (areaId == null) {
                var url = HttpApi.ADDMEMBERADDRESS
                if (type == 2) {
                    url = HttpApi.StORE_ADDMEMBERADDRESS
                    // Throws if MainToken.store_id is null.
                    param["store_id"] = MainToken.store_id!!
                }
                presenter!!.getsaveArea(url,
                        param, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        val msg = bean.msg
                        ToastUtils.toast(msg)
                        // The server message is shown as a toast whatever the code. Only code 200
                        // closes the screen.
                        if (bean.code == 200) {
                            this@EtActivity.finish()
                        }

                    }

                    // Failures are ignored, so the form stays open for another try.
                    override fun error() {

                    }
                })
            } else {
                // Sends the id of the loaded address so the server edits it instead of creating a
                // new one.
                param["address_id"] = areaId!!
                var url = HttpApi.ADDRESS_EDIT
                if (type == 2) {
                    url = HttpApi.STORE_ADDRESS_EDIT
                    param["store_id"] = MainToken.store_id!!
                }
                presenter!!.getsUpArea(url, param, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        val msg = bean.msg
                        ToastUtils.toast(msg)
                        if (bean.code == 200) {
                            this@EtActivity.finish()
                        }

                    }

                    override fun error() {

                    }
                })
            }
        }

    }

    private fun del() {
        // Skips the request entirely for a new address.
        if (areaId != null) {
            var url = HttpApi.ADDRESS_DELETE
            if (type == 2) {
                url = HttpApi.STORE_ADDRESS_DELETE
            }
            presenter!!.getDelAddress(url, areaId!!, object : BaseView<CBean> {
                override fun result(bean: CBean) {
                    val msg = bean.msg
                    ToastUtils.toast(msg)
                    if (bean.code == 200) {
                        this@EtActivity.finish()
                    }

                }

                override fun error() {

                }
            })
        }
    }


    companion object {

        /**
         * The intent extra key under which openMain passes the address.
         */
        val POSITION = "EtActivity"

        fun openMain(context: Context, option: AreaListBean.DataBean.ListBean) {
            val intent = Intent(context, EtActivity::class.java)
            intent.putExtra(POSITION, option)
            // Needed so a non-Activity context can start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
