/*
 * Builds a screen where the user picks an item from a grid, enters an 11-digit phone number or
 * picks one from the contacts, and then opens PayActivity for that number and item. onViewCreated
 * wires everything up and starts two presenter requests: one fills the item grid, and one fills
 * the image banner through the bannerView callback. A text watcher on the number field looks each
 * 11-digit number up through the presenter. It shows the returned name or message and rebinds the
 * kit_btn click handler to match that outcome. The contact picker's result is written back into
 * the same field, which runs that lookup again.
 */
package com.callemex.dxt.fragment.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.view.MyGridView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.PayActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class Chong2Fragment : Fragment() {
    /**
     * Created in onViewCreated; every request path below dereferences it with !!, so none may run
     * before that.
     */
    var cPresenter: CPresenter? = null
    /**
     * Kept so the bannerView callback, which exists from construction, can tell whether the view
     * has been bound yet.
     */
    var bannerL: ConvenientBanner<String>? = null
    /**
     * The grid item currently chosen for payment, either the preselected first item or the last
     * one tapped; stays null if the list comes back empty.
     */
    var phoneBean: CateBean.DataBean? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chong2, container, false)
    }

    /**
     * Order matters here: the text watcher is attached before the stored number is set at the end,
     * so that setText triggers the lookup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<ImageView>(R.id.tel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                check()
            }
        })
        cPresenter = CPresenter(context!!)
        getView()!!.findViewById<ConvenientBanner<String>>(R.id.banner).getLayoutParams().width = App.width
        // Keeps the banner at a fixed aspect ratio: with App.width 1080, height is (0.417 ×
        // 1080).toInt() = 450.
        getView()!!.findViewById<ConvenientBanner<String>>(R.id.banner).getLayoutParams().height = (0.417 * App.width).toInt()
        // Pages advance every 4000 ms.
        getView()!!.findViewById<ConvenientBanner<String>>(R.id.banner).startTurning(4000)
        bannerL = getView()!!.findViewById(R.id.banner)
        // Tapping a grid item only records it; the payment uses whatever phoneBean holds when
        // kit_btn is pressed.
        var adapter = AdapterUtli.getCalls(activity!!, object : AdapterUtli.CallsListener {
            override fun onItemClick(result: CateBean.DataBean) {
                phoneBean = result
            }
        })
        cPresenter!!.getChongCate(object : BaseView<CateBean> {
            override fun error() {}
            override fun result(bean: CateBean) {
                if (bean.code==200) {
                    if (bean.data.size > 0) {
                        // Preselects the first item so a payment can start without a tap.
                        bean.data[0].isSel = true
                        phoneBean = bean.data[0]
                    }
                    adapter.setData(bean.data)
                }
            }
        })
        getView()!!.findViewById<MyGridView>(R.id.grid).adapter = adapter
        Logger.e("xiaomi", "MainToken.xiaomi  " + MainToken.xiaomi)
        // The second grid is shown only when MainToken.xiaomi is true.
        if (!MainToken.xiaomi) {
            getView()!!.findViewById<MyGridView>(R.id.grid1).visibility = View.GONE
        }
        // bannerL is assigned above, so the callback's null check passes once this response
        // arrives.
        cPresenter!!.getImage(21, bannerView)
        getView()!!.findViewById<EditText>(R.id.num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null)
                    throw NullPointerException()
                // Exactly 11 characters triggers the lookup; any other length clears the label and
                // makes kit_btn only show the prompt toast.
                if (s != "" && s.length == 11) {
                    cPresenter!!.getPhoneYun(s.toString(), object : BaseView<Bean> {
                        override fun error() {}
                        override fun result(bean: Bean) {
                            if (bean.code==200) {
                                getView()!!.findViewById<TextView>(R.id.txt).text = bean.data.name
                                getView()!!.findViewById<TextView>(R.id.kit_btn).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        val tel = getView()!!.findViewById<EditText>(R.id.num).text.toString()

                                        // The number is read again at click time and checked with
                                        // StringUtils.isMobile, so edits made after the lookup are
                                        // still validated.
                                        if (StringUtils.isMobile(tel) ) {
                                            // Nothing happens if no item is selected; the trailing
                                            // 4 is passed to PayActivity as is.
                                            phoneBean?.let { PayActivity.openMain(activity!!, it.id, it.value, getView()!!.findViewById<EditText>(R.id.num).text.toString(), 4) }
                                        } else ToastUtils.toast("请输入手机号")
                                    }
                                })
                            } else {
                                // On a non-200 code, the server message is shown and also becomes
                                // kit_btn's only action.
                                getView()!!.findViewById<TextView>(R.id.txt).text = bean.msg
                                getView()!!.findViewById<TextView>(R.id.kit_btn).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        ToastUtils.toast(bean.msg)
                                    }
                                })
                            }
                        }
                    })
                } else {
                    getView()!!.findViewById<TextView>(R.id.kit_btn).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ToastUtils.toast("请输入手机号")
                        }
                    })
                    getView()!!.findViewById<TextView>(R.id.txt).text = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Fills the field from MainToken.chong_tel, which triggers the watcher; a stored 11-digit
        // number is therefore looked up at once.
        getView()!!.findViewById<EditText>(R.id.num).setText(MainToken.chong_tel!!)
    }

    /**
     * Fills the banner with each entry's thumb, in the order they arrive; a click at position n
     * opens bean.data[n], since both lists share that order.
     */
    var bannerView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun error() {}
        override fun result(bean: CateBean) {
            if (bean.code==200) {
                if (bannerL != null) {
                    val arr = ArrayList<String>()
                    for (b in bean.data) {
                        arr.add(b.thumb)
                    }
                    bannerL!!.setPages(object : CBViewHolderCreator<ImageHolderStr> {
                        override fun createHolder(): ImageHolderStr {
                            return ImageHolderStr()
                        }
                    }, arr)
                            .setPageIndicator(intArrayOf(R.drawable.banner_no, R.drawable.banner_ok))
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    bannerL!!.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val b = bean.data[position]
                            AdapterUtli.onClickUrl(context!!, b.type, b.path_url, b.name, b.id)
                        }
                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 66 is the request code that check and onRequestPermissionsResult use to launch the
        // contact picker.
        if (requestCode == 66) {
            if (data != null) {
                val uri = data.data
                val contact_provider = activity!!.contentResolver
                // Queries the picked contact's URI to read its display name and _ID.
                val resolver = contact_provider.query(uri, null, null, null, null)
                //游标不为空的话执行
                if (resolver != null) {
                    //将游标移入唯一条记录，也类似于从0位置开始，走一步加1
                    resolver.moveToFirst()
                    val name = resolver.getString(resolver.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    Logger.e("ffff", "name == $name")
                    val id = resolver.getString(resolver.getColumnIndex(ContactsContract.Contacts._ID))
                    // Looks up phone rows for that contact _ID and takes the first number, or ""
                    // when there is none.
                    val phone = contact_provider.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", arrayOf(id), null)
                    val phoneNumber: String
                    if (phone != null && phone.moveToFirst()) {
                        phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    } else {
                        phoneNumber = ""
                    }
                    //关闭游标
                    phone?.close()
                    //关闭游标
                    resolver.close()
                    // Setting the field runs the text watcher, so an 11-digit picked number is
                    // looked up straight away.
                    getView()!!.findViewById<EditText>(R.id.num).setText(phoneNumber)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the contact picker directly when READ_CONTACTS is already granted; otherwise it asks
     * for the permission with code 201.
     */
    private fun check() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 201)
        } else
            startActivityForResult(Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), 66)
    }

    /**
     * Returns a new empty list on every call.
     */
    fun data2(): List<HomeCateBean.ResultBean> {
        val list = ArrayList<HomeCateBean.ResultBean>()
        return list
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.e("fffff", "sssss$requestCode")
        // Launches the contact picker for request code 201 without reading grantResults.
        if (requestCode == 201) startActivityForResult(Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), 66)
    }
}
