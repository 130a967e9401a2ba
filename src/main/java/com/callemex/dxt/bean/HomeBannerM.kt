package com.callemex.dxt.bean

/**
 * 首页轮播图
 */
class HomeBannerM {

    var result: List<ResultBean> = ArrayList()

    class ResultBean {
        /** 1 web page, 2 shop, 3 product */
        var type = 0
        var name: String? = null
        var imageUrl: String = ""
        /** url, shop id or spuNo, by type */
        var targetId: String = ""
        var companyType = 0
    }
}
