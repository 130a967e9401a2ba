package com.callemex.dxt.bean

/**
 * A reply whose result is one text value (a token, a file path, an order number, an order type).
 */
class BaseHaveResultM {
    var result: String? = null
}
