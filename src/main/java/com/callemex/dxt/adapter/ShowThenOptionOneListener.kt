/*
 * When clicked, this listener shows the CancelOrderDialog first and only then stores 1 in the
 * shared option holder.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.dialag.CancelOrderDialog
import kotlin.jvm.internal.Ref

internal class ShowThenOptionOneListener(private val msgDialog: Ref.ObjectRef<*>, private val option: Ref.IntRef) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        (msgDialog.element as CancelOrderDialog).show()
        option.element = 1

    }

}
