/*
 * Kotlin model whose result list starts null, so callers must null-check it before iterating;
 * categoryId and level default to 0.
 */
package com.callemex.dxt.bean

/**
 * 首页分类导航
 */
class HomeNavigateM {

    var result: List<ResultBean>? = null

    class ResultBean {
        /** 1 category goods, otherwise a web page */
        var type = 0
        var name: String? = null
        var icon: String? = null
        var level = 0
        var categoryId = 0
        var bottomNavId: String? = null
        var jumpUrl: String? = null
        var urlTo: String? = null
    }
}
