/*
 * Turns a shop category response into the page's two-level category menu and starts the first
 * goods query. onNext reads the body and hands it to CommonTools.parsingReturnData. On success it
 * replaces the fragment's mDataList with the parsed categories, puts a built "全部类目" entry at index
 * 0 and selects that entry. Its children are then fed to both right-side adapters, and
 * queryShopGoodsList is called for the first child. onCompleted and onError both dismiss the
 * progress dialog. It writes straight into fragment fields and looks up views through !!, so the
 * fragment's view and adapters must exist when a response arrives.
 */
package com.callemex.dxt.fragment.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.bean.ShopCategoryBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import okhttp3.ResponseBody
import rx.Observer

/**
 * 商品列表
 */
class ShopDetailInfoObserver(private val fragment: ShopGoodsNewFragment) : Observer<ResponseBody> {
    /**
     * The progress dialog is dismissed on normal completion and also on error, so it does not stay
     * up after a failed request.
     */
    override fun onCompleted() {
        fragment.cancelProgressDialog()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        fragment.cancelProgressDialog()
    }

    override fun onNext(s: ResponseBody) {
        // The body text is read once here, and the same string is parsed again inside the success
        // callback.
        val data = s.string()//这里获取请求返回的数据
        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val shopDetailInfo = JsonUtils.parse(data, ShopCategoryBean::class.java)
                fragment.mDataList.clear()
                fragment.mDataList.addAll(shopDetailInfo.result)
                // The built entry has one child, "全部商品", with id and level -1. Because it is
                // inserted at index 0, it becomes the default selection.
                val chaoliu = ShopCategoryBean.ResultBean()
                chaoliu.children = ArrayList()
                val chaoliushang = ShopCategoryBean.ResultBean.ChildrenBean()
                chaoliushang.name = "全部商品"
                chaoliushang.id = (-1)
                chaoliushang.level = (-1)
                chaoliu.children.add(chaoliushang)
                chaoliu.name = "全部类目"
                fragment.mDataList.add(0, chaoliu)
                fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter!!.notifyDataSetChanged()
                if (fragment.mDataList.size > 0) {
                    fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewLeft).visibility = View.VISIBLE
                    fragment.mDataList[0].isSelect = true
                    fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter!!.notifyDataSetChanged()
                    fragment.mDataListRight1.clear()
                    val bean = fragment.mDataList[0]
                    val childrend = bean.children
                    // The right-hand list now refers to the first entry's own children list, not a
                    // copy.
                    fragment.mDataListRight1 = childrend as ArrayList<ShopCategoryBean.ResultBean.ChildrenBean>
                    if (fragment.mDataListRight1.size > 0) {
                        // More than three children shows the expand arrow, and three or fewer hide
                        // it. With the single built child, the arrow is hidden.
                        if (fragment.mDataListRight1.size > 3) {
                            fragment.view!!.findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
                        } else {
                            fragment.view!!.findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
                        }
                        // Both right adapters get the same list, and each marks item 0 as checked
                        // below.
                        fragment.rightOneAdapter!!.setData(fragment.mDataListRight1)
                        fragment.rightOneAdapter!!.notifyDataSetChanged()
                        fragment.rightOneAdapter2!!.setData(fragment.mDataListRight1)
                        fragment.rightOneAdapter2!!.notifyDataSetChanged()
                        val child = fragment.mDataListRight1[0]
                        // For the built child, this gives classifyId "-1", which is passed to
                        // queryShopGoodsList.
                        fragment.classifyId = child.id.toString()
                        fragment.rightOneAdapter!!.setItemChecked(0, true)
                        fragment.rightOneAdapter2!!.setItemChecked(0, true)
                        // The sort type is reset to 1 before the refresh query, so a category load
                        // always starts from that sort.
                        fragment.sortType = 1
                        fragment.queryShopGoodsList(Constans.refresh, fragment.sortType!!, fragment.shop_id.toString(), fragment.classifyId!!)
                    }
                } else {
                    fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewLeft).visibility = View.GONE
                }
            }
        })
    }

}
