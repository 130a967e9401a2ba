/*
 * Hosts a fragment in a plain container, chosen by an int option passed in the intent. Only option
 * 0 does anything: it hides tabAll and adds an IntFragment. Any other value commits an empty
 * transaction.
 */
package com.callemex.dxt.activity.integral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.home.IntFragment
import kotlinx.android.synthetic.main.activity_fragment.*

class IntActivity : BaseActivity() {
    companion object {
        val POSITION = "IntActivity"
        fun openMain(context: Context, title: String, option: Int) {
            val intent = Intent(context, IntActivity::class.java)
            // The option goes under POSITION and the title under POSITION + "1"; onCreate reads
            // only the option.
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var option = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is dropped, as in ShopDetailsActivity, so a restored copy of the fragment
        // added below does not stay under the new one.
        super.onCreate(null)
        setContentView(R.layout.activity_fragment)
        option = intent.getIntExtra(POSITION, 0)
        var transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // A missing extra also reads as 0, so it gets the IntFragment layout too.
        if (option == 0) {
            tabAll.visibility = View.GONE
            transaction.add(com.rance.chatui.R.id.content, IntFragment())
        }
        transaction.commit()
    }
}
