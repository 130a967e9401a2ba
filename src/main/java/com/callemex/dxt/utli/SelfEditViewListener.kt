/*
 * Lets a subclass handle edits by overriding one method, since the two earlier TextWatcher
 * callbacks do nothing.
 */
package com.callemex.dxt.utli

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that only reports the finished text, through afterTextChang.
 */
abstract class SelfEditViewListener : TextWatcher {

    abstract fun afterTextChang(str: String?)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is passed on as null.
        afterTextChang(s?.toString())
    }
}
