/*
 * Wraps one private SharedPreferences file in a single process-wide instance with string and
 * boolean getters and setters. Callers reach it through getInstance, which creates the instance on
 * first use.
 */
package com.callemex.ccyui.utli

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file. Token and MainToken keep their values here.
 */
class SpUtils private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    fun putString(key: String, value: String) {
        // apply writes to disk in the background, but a getString made right after it already
        // returns the new value.
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val FILE_NAME = "sp_utils"
        private var instance: SpUtils? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SpUtils {
            // The application context is kept rather than the caller's, so an activity passed in
            // is not held for the life of the process. @Synchronized stops two threads from each
            // creating an instance.
            return instance ?: SpUtils(context.applicationContext).also { instance = it }
        }
    }
}
