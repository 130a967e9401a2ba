/*
 * Maps the response used to share a product, carrying customer, price, image and QR code strings.
 * Both classes implement Serializable, so the whole object can be passed in an Intent extra or
 * Bundle.
 */
package com.callemex.dxt.bean

import java.io.Serializable

class ShareGoodsM:Serializable {
    /**
     * code :
     * msg :
     * result : {"customerInviteCode":"","markPriceStr":"","carouselImageStr":"","customerAvatar":"","productSubTitle":"","miniQrCode":"","customerName":"","priceStr":"","productName":""}
     */
    var code: String? = null
    var msg: String? = null
    var result: ResultBean? = null

    class ResultBean:Serializable {
        var customerInviteCode: String? = null
        var markPriceStr: String? = null
        var carouselImageStr: String? = null
        var customerAvatar: String? = null
        var productSubTitle: String? = null
        var miniQrCode: String? = null
        var customerName: String? = null
        var priceStr: String? = null
        var productName: String? = null

    }
}
