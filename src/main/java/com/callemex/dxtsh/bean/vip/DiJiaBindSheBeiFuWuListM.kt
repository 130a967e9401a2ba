/*
 * Response model: a nullable list of services, each with a name and an expiry held as text.
 */
package com.callemex.dxtsh.bean.vip

/**
 * 设备享有的服务
 */
class DiJiaBindSheBeiFuWuListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var serveName: String? = null
        /** 有效期至 */
        var dueTime: String? = null
    }
}
