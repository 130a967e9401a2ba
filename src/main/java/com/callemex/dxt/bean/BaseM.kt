package com.callemex.dxt.bean

/**
 * The code and message every reply carries; read first to decide how to go on.
 */
class BaseM {
    var code: String? = null
    var msg: String? = null
}
