package com.callemex.dxt.bean

import java.io.Serializable

/**
 * The invoice asked for with an order; type "1" is personal, "2" a company.
 */
class FaPiaoM : Serializable {
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var taxNumber: String? = null
    var depositBank: String? = null
    var bankAccount: String? = null
    var companyAddress: String? = null
    var companyMobile: String? = null
}
