/*
 * Goods management menu screen: onCreate sets the layout and makes the back button finish the
 * activity. It then sets the title and builds a CommonBaseAdapter over the fixed list from data(),
 * using item_goption as the row layout. data() returns four entries in order, with ids 1 to 4, all
 * sharing the my11 image.
 */
package com.callemex.dxt.manage

import android.os.Bundle
import android.view.View
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.R
import com.callemex.dxt.base.IMBaseActivity
import kotlinx.android.synthetic.main.activity_goods_m.*

class GoodsOptionActivity : IMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_m)
        back.setOnClickListener(View.OnClickListener { finish() })
        top_title.setText("商品管理")

        // The adapter is built from a fresh list returned by data().
        object:CommonBaseAdapter<HomeCateBean.ResultBean>(this@GoodsOptionActivity,data(),R.layout.item_goption){
            override fun convert(viewHolder: CommonViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                // setImageResource takes item.img as a drawable resource id, and the click
                // listener goes on the row's all view.
                viewHolder!!.setTextView(R.id.name, item!!.category_name).setImageResource(R.id.img, item!!.img).setOnClickListener(R.id.all,
                        View.OnClickListener {
                            item!!.myId
                        }
                )
            }
        }
    }

    // Builds a new list on each call, and ids follow insertion order, so position 0 holds id 1.
    fun data(): ArrayList<HomeCateBean.ResultBean> {
        var data = ArrayList<HomeCateBean.ResultBean>()
        var bean = HomeCateBean.ResultBean(
                "扫描上货",
                "",
                R.mipmap.my11,
                1)
        data.add(bean)
        var bean1 = HomeCateBean.ResultBean(
                "自助上货",
                "",
                R.mipmap.my11,
                2)
        data.add(bean1)
        // This label is built at runtime from the app_name string resource, so it follows the
        // app's displayed name.
        var bean2 = HomeCateBean.ResultBean(
                "${resources.getString(R.string.app_name)}商品导入",
                "",
                R.mipmap.my11,
                3)
        data.add(bean2)
        var bean3 = HomeCateBean.ResultBean(
                "商品网址导入",
                "",
                R.mipmap.my11,
                4)
        data.add(bean3)
        return data
    }
}
