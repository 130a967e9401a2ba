package com.callemex.dxt.bean

/**
 * 订单消息列表
 */
class OrderMessageListM {

    var result: List<ResultBean>? = null

    class ResultBean {
        var title: String? = null
        var content: String? = null
        var createTime: String? = null
        /** 0 未读 */
        var isRead = 0
        /** JSON of [ExtraStrBean] */
        var extraStr: String? = null

        /**
         * 消息附加字段; type is the push type listed in MyReceiver
         */
        class ExtraStrBean {
            var type = 0
            var pushNo: String? = null
            var image: String? = null
            var orderId: String? = null
            /** "1" 配送订单 */
            var orderType: String? = null
            /** "1" 仅退款 */
            var refundType: String? = null
        }
    }
}
