/*
 * Response model: a nullable list of bound devices, each a Serializable entry with a name, a
 * serial number and a bind time.
 */
package com.callemex.dxtsh.bean.vip

import java.io.Serializable

/**
 * 会员卡绑定的设备
 */
class DiJiaBindSheBeiListM {

    var result: List<ResultBean>? = null

    class ResultBean : Serializable {
        var serialName: String? = null
        /** 设备串号 */
        var serialNumber: String? = null
        var bindTime: String? = null
    }
}
