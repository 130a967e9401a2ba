package com.callemex.dxt.activity.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.shop.ShopVipCenterFragment

/**
 * 首页——》会员店 更多列表
 */
class ShopVipCenterActivity : BaseActivity() {

    companion object {
        /**
         * The same key is used to put the extra here and read it in onCreate.
         */
        var SHOP_ID = "shop_id"
        fun openMain(context: Context, shopId:Int) {
            val intent = Intent(context, ShopVipCenterActivity::class.java)
            intent.putExtra(SHOP_ID, shopId)
            // This flag is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is dropped, as in ShopDetailsActivity, so a restored copy of the fragment
        // added below does not stay under the new one.
        super.onCreate(null)
        setContentView(R.layout.activity_shop_vip_center)
        val transaction = supportFragmentManager!!.beginTransaction()
        // The shop id falls back to 0 when the extra is missing. companyId!! throws if it is null.
        transaction.add(R.id.frameLayout, ShopVipCenterFragment().bind(Constans.companyId!!,intent.getIntExtra(SHOP_ID,0)))
        transaction.commit()
    }

}
