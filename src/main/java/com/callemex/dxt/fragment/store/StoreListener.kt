/*
 * Callback contract for send and click events, each passed an integer option.
 */
package com.callemex.dxt.fragment.store

interface StoreListener {
    fun onSend(option: Int )

    fun onClick(option: Int)
}
