/*
 * Holds a product's spuNo, image source, name and price, each defaulting to empty.
 */
package com.callemex.dxt.bean.JsBean

class PruductBean(var spuNo:String = "",var imgSrc:String = "",var productName:String = "",var price:String = "")
