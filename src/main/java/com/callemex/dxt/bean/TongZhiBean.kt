package com.callemex.dxt.bean

/**
 * 通知列表查询的请求体: type 1 系统通知, 2 新店开业
 */
class TongZhiBean(val type: Int, val page: PageBean) {

    class PageBean(val pageNo: Int, val pageSize: Int)
}
