/*
 * When clicked, this listener stores 0 in the shared option holder and then shows the
 * CancelOrderDialog held in msgDialog.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.CancelOrderDialog
import kotlin.jvm.internal.Ref

internal class OptionZeroThenShowListener(private val option: Ref.IntRef, private val msgDialog: Ref.ObjectRef<*>) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        option.element = 0
        (msgDialog.element as CancelOrderDialog).show()

    }

}
