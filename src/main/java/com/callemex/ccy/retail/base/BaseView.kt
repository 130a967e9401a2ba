package com.callemex.ccy.retail.base

import com.callemex.dxt.bean.ActiveBean

/**
 * Receives the outcome of one request: the parsed bean, or an error.
 */
interface BaseView<T> {
    fun result(bean: T)

    fun error()

    /**
     * Receives a group-buy activity's detail.
     */
    interface ActiveDet {
        fun result(bean: ActiveBean.DataBeanXXX)

        fun onError()
    }
}
