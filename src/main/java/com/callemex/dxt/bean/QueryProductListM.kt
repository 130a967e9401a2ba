/*
 * Maps a product list query response: a code, a message and a nullable list of product entries.
 * Each entry keeps its mark price both as an integer and as a preformatted string.
 */
package com.callemex.dxt.bean

class QueryProductListM {
    /**
     * code :
     * msg :
     * result : [{"num":0,"markPrice":0,"spuNo":"","carouselImage":"","markPriceStr":"","productSubTitle":"","productName":"","type":0,"productCoverImage":""}]
     */
    var code: String? = null
    var msg: String? = null
    /**
     * Stays null until set, unlike the entries' numeric fields, which default to zero.
     */
    var result: List<ResultBean>? = null

    class ResultBean {
        /**
         * num : 0
         * markPrice : 0
         * spuNo :
         * carouselImage :
         * markPriceStr :
         * productSubTitle :
         * productName :
         * type : 0
         * productCoverImage :
         */
        var num = 0
        var markPrice = 0
        var spuNo: String? = null
        var carouselImage: String? = null
        var markPriceStr: String? = null
        var productSubTitle: String? = null
        var productName: String? = null
        var type = 0
        var productCoverImage: String? = null

    }
}
