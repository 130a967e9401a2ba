package com.callemex.dxt.bean

/**
 * The cities grouped by first letter, read from the bundled city list.
 */
class CityM {
    var letter: String? = null
    var areaArr: List<AreaArrBean>? = null

    class AreaArrBean(
        var id: Int = 0,
        var letter: String? = null,
        var name: String? = null,
        var shortName: String? = null,
        var lng: String? = null,
        var lat: String? = null,
        var level: Int = 0
    )
}
