/*
 * Kotlin model whose result list starts null; every ResultBean property except type is nullable
 * and starts null.
 */
package com.callemex.dxt.bean

/**
 * 首页顶部背景图与小功能入口
 */
class HomeTopBgM {

    var result: List<ResultBean>? = null

    class ResultBean {
        /** 2 small-function entry, otherwise background image */
        var type = 0
        var img: String? = null
        var name: String? = null
        var targetNo: String? = null
        var jumpUrl: String? = null
    }
}
