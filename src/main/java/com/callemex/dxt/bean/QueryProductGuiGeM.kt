/*
 * Maps a product spec query response: a code and message plus a result holding nested attribute
 * groups and a flat list of SKU entries. Attribute entries nest through child, and check is a
 * mutable flag that starts false.
 */
package com.callemex.dxt.bean

import java.util.ArrayList

class QueryProductGuiGeM {
    /**
     * code :
     * msg :
     * result : {"attrArr":[],"skuAttr":[]}
     */
    var code: String? = null
    var msg: String? = null
    var result: ResultBean? = null

    class ResultBean {
        /**
         * Both lists start empty, so a freshly built result iterates as empty rather than null.
         */
        var attrArr: List<AttrArrBean> = ArrayList<AttrArrBean>()
        var skuAttr: List<SkuAttrBean> = ArrayList()

        class AttrArrBean {
            var id: String? = null
            var name: String? = null
            var check:Boolean = false
            var child: List<AttrArrBean> = ArrayList()

        }

        class SkuAttrBean {
            /**
             * num : 0
             * markPrice : 0
             * shopSkuNo :
             * price : 0
             * markPriceStr :
             * groupPriceStr :
             * priceStr :
             * stock : 0
             */
            var masterImage: String = ""
            var skuValueNoStr: String = ""
            var num = 0
            var markPrice = 0
            var shopSkuNo: String? = null
            var price = 0
            var markPriceStr: String? = null
            var groupPriceStr: String? = null
            var priceStr: String? = null
            var stock = 0

        }
    }
}
