package com.callemex.dxt.activity.chat

/**
 * 自定义消息json
 */
class CustomMessageData(
    var productName: String = "",//产品名称
    var imgSrc: String = "",
    var price: String = "",
    var spuNo: String = "",
)
