/*
 * Holds the details of one offline order: status and type, order number and times, shop and
 * merchant data, location, and amounts already formatted as text.
 */
package com.callemex.dxt.bean

/**
 * 线下订单详情
 */
class XianXiaOrderDetailM {

    var result: ResultBean? = null

    class ResultBean {
        /** 4 已完成 */
        var orderStatus = 0
        /**
         * Unlike orderStatus, the type is nullable and has no default value.
         */
        var orderType: Int? = null
        var orderNo: String? = null
        var orderTime: String? = null
        var payTime: String? = null
        var complateTime: String? = null
        var shopName: String? = null
        var shopAddress: String? = null
        var shopMobile: String? = null
        var companyLogo: String? = null
        var merchantName: String? = null
        var customerName: String? = null
        /**
         * Coordinates are kept as text and need parsing before any use as numbers.
         */
        var lat: String? = null
        var lng: String? = null
        var actualProductAmountStr: String? = null
        var attachAmountStr: String? = null
        var redAmountStr: String? = null
        var didouAmountStr: String? = null
        var couponAmount: String? = null
        var couponAmountStr: String? = null
        var realPayAmountStr: String? = null
    }
}
