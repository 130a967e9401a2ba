package com.callemex.dxt.bean

/**
 * 店铺客服列表
 */
class KeFuListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var name: String? = null
        var avatar: String? = null
        /** "Online" when the agent is online */
        var state: String? = null
        var imAccount: String? = null
        var mobile: String? = null
    }
}
