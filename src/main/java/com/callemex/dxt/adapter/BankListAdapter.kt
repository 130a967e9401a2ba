/*
 * Renders saved bank cards. Each row loads a logo bitmap from assets by bank code, shows the
 * account number as formatted by AdapterUtli.mathBank, and shows the bank name. The card
 * background takes a colour read from the logo, and a tap passes the item to the BankListener.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.utli.JavaUtli

class BankListAdapter(private val listener: AdapterUtli.BankListener, layoutResId: Int) : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        // The asset path is built from the bank code. For example, code "XYZ" reads
        // "icon/BANK_XYZ.png".
        val bitmap = AdapterUtli.getImageFromAssetsFile("icon/BANK_" + item!!.bank_code + ".png")
        helper!!.setText(R.id.number, AdapterUtli.mathBank(item.account_number))
                .setText(R.id.name, item.bank_name)
                .setImageBitmap(R.id.img_logo, bitmap)
        val view = helper.getView<RelativeLayout>(R.id.all)
        // Tint the card with the logo's colour, falling back to the main colour
        try {
            // If reading the colour or tinting throws, for example when no bitmap was loaded, the
            // catch branch colours the card with the main colour and the icon view is not set.
            val color = JavaUtli.getImgColor(bitmap)
            StringUtils.setShapeBackgroundColor2(mContext, view as View, color)
            helper.setImageBitmap(R.id.icon, JavaUtli.tintBitmap(bitmap, color))
        } catch (e: Exception) {
            StringUtils.setShapeBackgroundColor2(mContext, view as View, mContext.resources.getColor(R.color.main))
        }

        view.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(p0: View?) {
                listener.onItem(item)
            }
        })
    }

}
