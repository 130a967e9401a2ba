/*
 * Hosts four tab fragments in R.id.main_content, and each tab view selects its fragment when
 * clicked. Fragments are tagged with tab plus the index, so after the activity is recreated they
 * are found again rather than added twice. openMain reaches an existing instance through
 * onNewIntent thanks to CLEAR_TOP with SINGLE_TOP, so the tab extra also works when the activity
 * is already open.
 */
package com.callemex.dxt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.FenLeiFragment
import com.callemex.dxt.fragment.GouWuCheFragment
import com.callemex.dxt.fragment.ShouYeFragment
import com.callemex.dxt.fragment.WoDeFragment

/**
 * 主界面: the home, category, cart and my tabs.
 */
class MainActivity : BaseActivity() {
    private val fragments = arrayOfNulls<Fragment>(4)
    /**
     * lazy keeps findViewById from running before setContentView in onCreate, when the ids would
     * not yet resolve.
     */
    private val tabs by lazy { listOf<View>(findViewById(R.id.tab1), findViewById(R.id.tab2), findViewById(R.id.tab3), findViewById(R.id.tab4)) }

    companion object {
        private const val TAB = "tab"

        fun openMain(context: Context) {
            openMain(context, -1)
        }

        /**
         * Brings the main screen back to the front on the given tab (-1 keeps the tab it shows).
         */
        fun openMain(context: Context, tab: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(TAB, tab)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A non-activity context such as the application cannot start an activity without
            // NEW_TASK; Android throws otherwise.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { selectedFragment(i) }
        }
        // A missing extra or the -1 from openMain(context) both open tab 0.
        selectedFragment(Math.max(intent.getIntExtra(TAB, 0), 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Defaults to -1 here, so a missing extra keeps the current tab.
        val tab = intent.getIntExtra(TAB, -1)
        if (tab >= 0) {
            selectedFragment(tab)
        }
    }

    /**
     * Each tab's fragment is made on its first selection and kept, hidden, while another shows.
     */
    fun selectedFragment(position: Int) {
        // Recovers fragments that the fragment manager restored after recreation, so hiding and
        // showing still cover them.
        for (i in fragments.indices) {
            if (fragments[i] == null) {
                fragments[i] = supportFragmentManager.findFragmentByTag(TAB + i)
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in fragments) {
            if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // position must be 0 to 3; any other value throws here before the when is reached.
        var fragment = fragments[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> ShouYeFragment()
                1 -> FenLeiFragment()
                2 -> GouWuCheFragment()
                else -> WoDeFragment()
            }
            fragments[position] = fragment
            // The tag added here is what findFragmentByTag looks up after recreation.
            transaction.add(R.id.main_content, fragment, TAB + position)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        for (i in tabs.indices) {
            tabs[i].isSelected = i == position
        }
    }
}
