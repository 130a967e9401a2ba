package com.callemex.ccy.retail.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonHelpUtils {
    /**
     * Parses a JSON array into a list of clazz. An empty or null text gives an empty list.
     */
    @JvmStatic
    fun <T> dexJsonList(json: String?, clazz: Class<T>): ArrayList<T> {
        val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
        return Gson().fromJson<ArrayList<T>>(json, type) ?: ArrayList()
    }
}
