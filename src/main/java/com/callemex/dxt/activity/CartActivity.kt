package com.callemex.dxt.activity

import android.os.Bundle

import com.renbelia.android.aop.TraceActivity
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.Car3Fragment

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Shell screen that shows a Car3Fragment in R.id.content.
 */
class CartActivity : BaseActivity() {


    // Runs the real body through the RenbeLia activity trace advice.
    override fun onCreate(savedInstanceState: Bundle?) {
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        val traceActivity = TraceActivity.aspectOf()
        val args = arrayOf<Any?>(this, savedInstanceState, point)
        traceActivity.activityOnXXXAdvice(CartActivityAjcClosure1(args).linkClosureAndJoinPoint(69648))
    }

    /**
     * This is the real onCreate body, reached only through CartActivityAjcClosure1.
     */
    internal fun onCreateAroundBody0(savedInstanceState: Bundle?, point: JoinPoint) {
        // Saved state is dropped, as in ShopDetailsActivity, so a restored copy of the fragment
        // added below does not stay under the new one.
        super.onCreate(null)
        setContentView(R.layout.activity_cart)
        val transaction = supportFragmentManager.beginTransaction()
        var dataFragment = Car3Fragment()
        dataFragment.bind(5)
        transaction.add(R.id.content, dataFragment)
        transaction.commit()

    }

    /**
     * The companion is private, so this class offers no launcher or extra keys.
     */
    private companion object {

        private val onCreateStaticPart: JoinPoint.StaticPart

        /**
         * The signature must name onCreate of this class, or the join point will describe the
         * wrong method.
         */
        init {
            val factory = Factory("CartActivity.kt", CartActivity::class.java)
            onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.callemex.dxt.activity.CartActivity", "android.os.Bundle",
                    "savedInstanceState", "", "void"), 13)
        }
    }


}
