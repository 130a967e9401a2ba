package com.callemex.dxt.bean

/**
 * The province, city, district and street of a point picked on the map.
 */
class AnalysisAddressM {
    var result: ResultBean? = null

    class ResultBean {
        var provinceId: String? = null
        var provinceName: String? = null
        var cityId: String? = null
        var cityName: String? = null
        var regionId: String? = null
        var regionName: String? = null
        var streetId: String? = null
        var streetName: String? = null
    }
}
