package com.callemex.dxt.bean

/**
 * A reply whose result is a yes or no, with the message to show otherwise.
 */
class BaseHaveResultBooleanM {
    var result: Boolean = false
    var msg: String? = null
}
