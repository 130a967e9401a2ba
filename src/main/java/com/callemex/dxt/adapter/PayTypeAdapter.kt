/*
 * Binds each payment method row of a mixed payment and writes the user's choices back into the
 * bound CateBean.DataBean (money, sel, product fields), so the list itself holds the selection
 * state. Instalment methods (if_fenqi == 1) show a picker that fetches options through CPresenter
 * and opens FenQiDialog. Other methods show an amount EditText whose watcher updates the item as
 * the user types. After each change, the selected state of the "all" view is set again from
 * item.isSel.
 */
package com.callemex.dxt.adapter

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.dialag.FenQiDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.SelfEditViewListener
import com.callemex.dxt.adapter.PayTypeClickListener as SelectClickListener

//混合支付adapter
class PayTypeAdapter(val cPresenter: CPresenter,layout: Int) : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder, item: CateBean.DataBean,position: Int) {
        // Only the last row hides the bm view; with 3 items, position 2 hides it while positions 0
        // and 1 show it.
        if (itemCount==position+1){
            helper.getView<View>(R.id.bm).visibility= View.GONE
        }else{
            helper.getView<View>(R.id.bm).visibility= View.VISIBLE
        }
        helper.setText(R.id.name,item.name)
            .setSelected(R.id.all,item.isSel)
            .setOnClickListener(R.id.all,SelectClickListener(item,helper))
        if (item.if_fenqi==1){//if_fenqi 1 是分期
             helper.getView<View>(com.callemex.dxt.R.id.fenqi).visibility= View.VISIBLE
            // Shows a placeholder until an instalment is chosen, then "money:productName".
            helper.setText(com.callemex.dxt.R.id.fenqi,if (item.money.isNullOrEmpty()) "请选择分期方式" else item.money+":"+item.productName)
            helper.getView<View>(R.id.money).visibility= View.GONE
            helper.setOnClickListener(com.callemex.dxt.R.id.fenqi, object:View.OnClickListener{
                override fun onClick(v: View?) {
                    val pid=item.id
                    // Options are fetched again on every tap; errors are ignored, and a code other
                    // than 200 opens no dialog.
                    cPresenter.getFenqiPayType(pid, object : BaseView<CateBean> {
                        override fun error() {
                        }
                        override fun result(bean: CateBean) {
                            if(bean.code==200){
                                FenQiDialog(mContext, item.name,bean.data,object : FenQiDialog.OnFenQiListener{
                                    override fun data(money:String?, date: CateBean.DataBean?) {
                                        item.money=money
                                        // date is force-unwrapped, so the dialog must pass a
                                        // non-null option to data().
                                        item.productID=date!!.productID
                                        item.productName=date.name
                                        helper.setText(com.callemex.dxt.R.id.fenqi,item.money+":"+date.name)
                                        item.sel=true
                                        helper.setSelected(R.id.all,item.isSel)
                                    }
                                    override fun clear() {
                                        item.money=""
                                        helper.setText(com.callemex.dxt.R.id.fenqi,"请选择分期方式")
                                        item.sel=false
                                        helper.setSelected(R.id.all,item.isSel)
                                    }
                                }).show()
                            }
                        }
                    })
                }
            })
        }else{
            helper.getView<View>(com.callemex.dxt.R.id.fenqi).visibility= View.GONE
            helper.getView<View>(R.id.money).visibility= View.VISIBLE
            val moneyView = helper.getView<EditText>(R.id.money)
            (moneyView.getTag(R.id.money) as? TextWatcher)?.let { moneyView.removeTextChangedListener(it) }
            val watcher = object : SelfEditViewListener() {
                override fun afterTextChang(str: String?) {
                    item.money=str
                    // Any text other than the empty string selects the row, null included;
                    // clearing the field deselects it.
                    if (str!=""){
                        item.sel=true
                    }else{
                        item.sel=false
                    }
                    helper.setSelected(R.id.all,item.isSel)
                }
            }
            moneyView.addTextChangedListener(watcher)
            moneyView.setTag(R.id.money, watcher)
        }
    }
}
