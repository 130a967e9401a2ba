/*
 * Holds a response code, message and one result with an account and signature.
 */
package com.callemex.dxt.bean

/**
 * IM签名
 */
class IMSignM {
    var code: String? = null
    var msg: String? = null
    var result: ResultBean? = null

    class ResultBean {
        var imAccount: String? = null
        var userSign: String? = null
    }
}
