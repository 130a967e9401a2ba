package com.callemex.dxt.bean

/**
 * 极光推送附加字段
 */
class JiGuangM {
    /** 推送类型, see MyReceiver */
    var type = 0
    /** "1" 配送订单 */
    var orderType: String? = null
    /** "1" 仅退款 */
    var refundType: String? = null
    var orderId: String? = null
}
