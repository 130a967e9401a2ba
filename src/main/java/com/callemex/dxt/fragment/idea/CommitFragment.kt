/*
 * Builds a feedback form with a horizontal category list loaded through the presenter, a text
 * field with a character counter, a phone field and a grid of picked images that ends with an add
 * tile. When the button is tapped, empty text is rejected; otherwise updataImg uploads the grid
 * items in order, adding each returned file id to img_id, until it reaches the add tile. At that
 * point commit gathers the text, the selected category, the phone number and the image ids into
 * param and sends them with commitIdea. imgOption carries the tapped grid position from the click
 * handler to showImg, which inserts the picked image there.
 */
package com.callemex.dxt.fragment.idea

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso

import java.io.File

class CommitFragment : BasePhotoFragment() {

    interface CommitSucceedListener {
        fun succeed()
    }

    /**
     * Holds the category items; after loading, only the first one is marked selected.
     */
    var kefuAdapter: BaseQuickAdapter<TypeBean, BaseViewHolder>? = null

    override fun showImg(images: String) {
        Logger.d("hhhhhhhhh", "showImg: " + images)
        val file = File(images)
        // Type "0" marks a real image; inserting at the tapped position keeps the add tile last,
        // so [add] becomes [image, add].
        adapter!!.addData(imgOption, HomeCateBean.ResultBean("0", file))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_commit, container, false)
    }

    /**
     * Reused for every submission and cleared at the start of commit.
     */
    var param: HashMap<String, String> = HashMap()

    // "a" marks that no uploaded image id has been appended yet
    var img_id = "a"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter has to be set here, before the category request and any uploads use
        // getCPresenter().
        setCPresenter(CPresenter(context!!))
        view!!.findViewById<RecyclerView>(R.id.cate_recy).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        kefuAdapter = AdapterUtli.getIdeaCate()
        view!!.findViewById<RecyclerView>(R.id.cate_recy).adapter = kefuAdapter
        getCPresenter()!!.getShopCate("Mall", object : BaseView<CateBean> {
            override fun result(bean: CateBean) {
                // Category names are loaded only for code 200, and the first one is preselected so
                // a type name is present unless the list is empty.
                if (bean.getCode() == 200) {
                    var list: MutableList<TypeBean> = mutableListOf()
                    val da: List<CateBean.DataBean> = bean.getData()
                    for (bean: CateBean.DataBean in da) {
                        list.add(TypeBean(bean.getName(), false))
                    }
                    if (list.isNotEmpty()) {
                        list[0].isSel = true
                    }
                    kefuAdapter!!.setNewData(list)
                }
            }

            override fun error() {

            }
        })
        view!!.findViewById<EditText>(R.id.content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logger.e("fffffffff", "sssssss == " + s!!.length)
                // Shows the current length against 500, for example "12/500".
                view!!.findViewById<TextView>(R.id.txt_num).setText("${s.length}" + "/500")
            }

        })
        adapter = initAdapter()
        view!!.findViewById<RecyclerView>(R.id.img_recy).layoutManager = GridLayoutManager(
            context,
            4
        )
        view!!.findViewById<RecyclerView>(R.id.img_recy).adapter = adapter
        // The add tile is type "1" with no file, and its null file is what stops the upload loop.
        adapter!!.addData(HomeCateBean.ResultBean("1", null))
        view!!.findViewById<TextView>(R.id.btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cPresenter!!.mLoadingDialog.show()
                // Clears ids gathered by an earlier submission before the new uploads begin.
                img_id = "a"
                val content = view!!.findViewById<EditText>(R.id.content)
                if (content.text.toString() == "") {
                    ToastUtils.toast("提交意见不能为空")
                    cPresenter!!.mLoadingDialog.dismiss()
                    return
                }
                updataImg(0)
            }
        })
    }

    // Uploads the selected images one after another, then submits the form
    fun updataImg(index: Int) {
        // With two images, index 0 gives "a,11", index 1 gives "a,11,12", and index 2 is the add
        // tile, whose null file calls commit.
        val file = adapter!!.getItem(index)!!.getFile() ?: return commit()
        getCPresenter()!!.getUpdataImg(file, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.getCode() == 200) {
                    // Ids are appended and the next item uploaded only on code 200, so a non-200
                    // reply stops the chain there.
                    img_id += ",${bean.getData().getFile_id()}"
                    updataImg(index + 1)
                }
            }

            override fun error() {

            }

        })
    }

    private fun commit() {
        param.clear()

        // Only when an id was added, the leading "a," marker is stripped, so "a,11,12" becomes
        // "11,12"; with no images, images_id is left out.
        if (img_id != "a") {
            img_id = img_id.replace("a,", "")
            param.put("images_id", img_id)
        }
        val content = view!!.findViewById<EditText>(R.id.content)
        param.put("message", content.text.toString())
        val list: MutableList<TypeBean> = kefuAdapter!!.getData()
        var typeName = ""
        // If several items are selected, the last one wins; if none are, type_name is sent empty.
        for(bean:TypeBean in list){
            if(bean.isSel){
                typeName = bean.name
            }
        }
        param["type_name"] = typeName
        val idCode = view!!.findViewById<EditText>(R.id.id_code)
        // The value typed in the id_code field is sent as the mobile number.
        param["mobile"] = idCode.text.toString()
        getCPresenter()!!.commitIdea(param, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.getCode() == 200) {
                    // Shown only on code 200.
                    ToastUtils.toast("提交完成，请勿重复提交")
                }
            }

            override fun error() {

            }

        })
    }

    var adapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    /**
     * Position of the last tapped grid tile; showImg inserts the next picked image here.
     */
    var imgOption = 0
    fun initAdapter(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return object :
            BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(R.layout.item_img) {
            override fun convert(helper: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
                // The add tile shows a fixed icon and hides its close button, while an image tile
                // loads its file as a 100 by 100 thumbnail.
                if (item.getType() == "1") {
                    helper.setImageResource(R.id.img, R.mipmap.addorder2)
                        .setVisible(R.id.close, false)
                } else {
                    helper.setVisible(R.id.close, true)
                    val img: SimpleDraweeView = helper.getView(com.rance.chatui.R.id.img)
                    Picasso.get()
                        .load(item.getFile())
                        .resize(100, 100)
                        .into(img)
                }
                helper.setOnClickListener(R.id.close, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Removes that image from the grid, so it is not uploaded.
                        remove(item)
                    }

                })
                    .setOnClickListener(R.id.img, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            imgOption = position
                            // the add button counts as one item, so 4 items means 3 images
                            if (itemCount == 4) {
                                ToastUtils.toast("最多上传传3张图")
                            } else {
                                openImageSelect()
                            }
                        }

                    })
            }
        }
    }

    /**
     * One category with its display name and whether it is the one chosen for type_name.
     */
    class TypeBean(var name: String, var isSel: Boolean)
}
