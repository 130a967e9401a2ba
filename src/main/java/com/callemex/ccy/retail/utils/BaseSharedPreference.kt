package com.callemex.ccy.retail.utils

import android.content.Context
import android.content.SharedPreferences
import com.callemex.ccyui.CApp

/**
 * Key-value store of the retail module, kept in its own SharedPreferences file.
 */
class BaseSharedPreference private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun putValueByKey(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    companion object {
        private const val FILE_NAME = "retail_shared"
        private var instance: BaseSharedPreference? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): BaseSharedPreference {
            return instance ?: BaseSharedPreference(CApp.application!!.applicationContext).also { instance = it }
        }
    }
}
