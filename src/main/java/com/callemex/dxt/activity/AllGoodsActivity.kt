/*
 * Shows the goods of one category under a caller-given title. openMain writes the title under
 * POSITION and the category id under POSITION+"1". The body reads both, binds a new DataFragment
 * to that id with mode 1, and adds it into the content container. onCreate only wraps that body in
 * the trace advice through AllGoodsActivityAjcClosure1. The new-task flag lets openMain start it
 * from a Context that is not an Activity.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renbelia.android.aop.TraceActivity
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.home.DataFragment

import kotlinx.android.synthetic.main.activity_all_goods.*

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class AllGoodsActivity : BaseActivity() {

    // Runs the real body through the RenbeLia activity trace advice.
    override fun onCreate(savedInstanceState: Bundle?) {
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        val traceActivity = TraceActivity.aspectOf()
        val args = arrayOf<Any?>(this, savedInstanceState, point)
        // The order (activity, bundle, join point) must match the indexes
        // AllGoodsActivityAjcClosure1 reads.
        traceActivity.activityOnXXXAdvice(AllGoodsActivityAjcClosure1(args).linkClosureAndJoinPoint(69648))
    }

    internal fun onCreateAroundBody0(savedInstanceState: Bundle?, point: JoinPoint) {
        // Saved state is dropped, as in ShopDetailsActivity, so a restored copy of the fragment
        // added below does not stay under the new one.
        super.onCreate(null)
        setContentView(R.layout.activity_all_goods)
        top_title.text = intent.getStringExtra(POSITION)
        // The key must be built the same way as in openMain, POSITION followed by "1".
        cateId = intent.getStringExtra(POSITION+"1")
        val transaction = supportFragmentManager.beginTransaction()
        var dataFragment = DataFragment()
        dataFragment.bind(cateId, 1)
        transaction.add(R.id.content, dataFragment)
        transaction.commit()

        back.setOnClickListener {

            finish()
        }
    }

    companion object {

        private val onCreateStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("AllGoodsActivity.kt", AllGoodsActivity::class.java)
            onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.callemex.dxt.activity.AllGoodsActivity", "android.os.Bundle",
                    "savedInstanceState", "", "void"), 39)
        }

        /**
         * openMain and onCreate both read this at call time, so reassigning it changes both keys
         * together.
         */
        var POSITION = AllGoodsActivity::class.java.simpleName

        @JvmOverloads
        fun openMain(context: Context, title:String,  cateId:String) {
            val intent = Intent(context, AllGoodsActivity::class.java)
            intent.putExtra(POSITION,  title)
            intent.putExtra(POSITION+"1",cateId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    /**
     * Filled from the intent in onCreate and passed to the DataFragment.
     */
    var cateId = ""
}
