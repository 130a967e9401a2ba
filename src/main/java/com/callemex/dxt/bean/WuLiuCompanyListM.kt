/*
 * Holds a list of shipping companies, each with a name, a code and a flag for the one selected.
 */
package com.callemex.dxt.bean

import java.io.Serializable

/**
 * 物流公司列表
 */
class WuLiuCompanyListM {

    var result: List<ResultBean>? = null

    class ResultBean : Serializable {
        var name: String? = null
        /** 快递公司编码 */
        var code: String? = null
        /** 列表里选中的公司 */
        var isCheck = false
    }
}
