/*
 * When clicked, this listener stores 1 in the shared option holder and then shows the
 * CancelOrderDialog held in msgDialog.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.CancelOrderDialog
import kotlin.jvm.internal.Ref

internal class OptionOneThenShowListener(private val option: Ref.IntRef, private val msgDialog: Ref.ObjectRef<*>) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        option.element = 1
        (msgDialog.element as CancelOrderDialog).show()

    }

}
