/*
 * Persists session, profile, location and UI settings as strings and booleans in a key-value store
 * through SpUtils, with each value read or written under a fixed key on every access rather than
 * cached. Every accessor resolves CApp.application with !!, so it throws if called before the
 * application instance is set. Some members only compare against what an earlier call stored, then
 * replace it. These are the copy-key check, the version check, and the JSON-encoded search history
 * list. logout resets only the login-related keys and leaves location, preferences and history in
 * place.
 */
package com.callemex.ccyui.utli

import android.content.ClipboardManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccyui.CApp

object Token {
    /**
     * Plain in-memory value, separate from the agent property stored under "AGENT"; it is not
     * persisted and logout does not touch it.
     */
    var AGENT = "2"
    var rid: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("rid", "")
        set(agent) {
            // Assigning null to this or any other nullable property here throws, because each
            // setter applies !! before storing.
            SpUtils.getInstance(CApp.application!!)
                .putString("rid", agent!!)
        }

    var token: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("TOKEN", "")
        set(token) {
            SpUtils.getInstance(CApp.application!!)
                .putString("TOKEN", token!!)
        }
    val isLogin: Boolean
        get() = !token.equals("", ignoreCase = false)

    /**
     * Defaults to "0" when unset, the same value logout writes back, so a logged-out and a fresh
     * install read alike.
     */
    var agent: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("AGENT", "0")
        set(agent) {
            SpUtils.getInstance(CApp.application!!)
                .putString("AGENT", agent!!)
        }

    var sex: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("Sex", "girl")
        set(sex) {
            SpUtils.getInstance(CApp.application!!)
                .putString("Sex", sex!!)
        }

    var face: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("face", "")
        set(face) {
            SpUtils.getInstance(CApp.application!!)
                .putString("face", face!!)
        }

    /**
     * lat and lng default to the string "0.0" and are stored as text; callers must parse them to
     * numbers themselves.
     */
    var lat: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("lat", "0.0")
        set(face) {
            SpUtils.getInstance(CApp.application!!)
                .putString("lat", face!!)
        }

    var lng: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("lng", "0.0")
        set(face) {
            SpUtils.getInstance(CApp.application!!)
                .putString("lng", face!!)
        }
    var city: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("city", "0.0")
        set(city) {
            SpUtils.getInstance(CApp.application!!)
                .putString("city", city!!)
        }

    fun setCate(face: String) {
        SpUtils.getInstance(CApp.application!!)
            .putString("cate", face)
    }

    fun getCate(): String {
        return SpUtils.getInstance(CApp.application!!)
            .getString("cate", "")!!
    }

    fun setGg(gg: String) {
        SpUtils.getInstance(CApp.application!!)
            .putString("gg", gg)
    }

    var phone: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("phone", "")
        set(phone) {
            SpUtils.getInstance(CApp.application!!)
                .putString("phone", phone!!)
        }

    //当前搜索背景
    var searchBg: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("searchbg", "")
        set(face) {
            SpUtils.getInstance(CApp.application!!)
                .putString("searchbg", face!!)
        }

    //当前直播背景
    var liveBg: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("livebg", "")
        set(face) {
            SpUtils.getInstance(CApp.application!!)
                .putString("livebg", face!!)
        }

    /**
     * Shares the "userId" key with setUserId, so both write paths overwrite the same entry.
     */
    var usetId: String?
        get() = SpUtils.getInstance(CApp.application!!)
            .getString("userId", "")
        set(userId) {
            SpUtils.getInstance(CApp.application!!)
                .putString("userId", userId!!)
        }


    fun setUserId(userId: String) {
        SpUtils.getInstance(CApp.application!!)
            .putString("userId", userId)
    }

    var QQ: String
        get() {
            val string = SpUtils.getInstance(CApp.application!!)
                .getString("QQ", "")!!
            return string
        }
        set(userId) {
            SpUtils.getInstance(CApp.application!!)
                .putString("QQ", userId)
        }
    var isPush: Boolean
        get() = SpUtils.getInstance(CApp.application!!)
            .getBoolean("push", false)!!
        /**
         * Fixes the JVM setter name to setIsPush for Java callers.
         */
        @JvmName("setIsPush")
        set(push) {
            SpUtils.getInstance(CApp.application!!)
                .putBoolean("push", push)
        }

    /**
     * Clears TOKEN so isLogin turns false afterwards; rid, sex, location, cate, QQ, push and
     * HISTORY survive logout.
     */
    fun logout() {
        SpUtils.getInstance(CApp.application!!)
            .putString("TOKEN", "")
        SpUtils.getInstance(CApp.application!!)
            .putString("face", "")
        SpUtils.getInstance(CApp.application!!)
            .putString("AGENT", "0")
        SpUtils.getInstance(CApp.application!!)
            .putString("userId", "")
        SpUtils.getInstance(CApp.application!!)
            .putString("yqm", "")
        SpUtils.getInstance(CApp.application!!)
            .putString("phone", "")
    }

    /**
     * 判断该关键词是否已经复制使用
     */
    fun isBCopy(key: String): Boolean {
        // The check and the update are one step. Calling isBCopy("abc") twice returns false, then
        // true, because the first call stores "abc" through addKey.
        val string = SpUtils.getInstance(CApp.application!!).getString("isBCopy", "")!!
        // Only the stored side is trimmed; a key with surrounding spaces never matches.
        val trim = string.trim { it <= ' ' }
        val b = key == trim
        addKey(key)
        Logger.e(
            "dddcccc",
            " SpUtils == " + SpUtils.getInstance(CApp.application!!).getString("isBCopy", "")
        )
        return b
    }

    /**
     * 判断版本
     */
    fun isVersion(key: String): Boolean {
        // Returns true only when the same key was passed on the previous call. The first call with
        // "1.2" returns false, and a repeat call returns true.
        val string = SpUtils.getInstance(CApp.application!!).getString("version", "")!!
        val b = key.equals(string)
        SpUtils.getInstance(CApp.application!!).putString("version", key)
        return b
    }

    fun isColse() {
        val systemService =
            CApp.application!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Empties the system clipboard and the stored copy key together, so the next isBCopy call
        // returns false for any non-empty key.
        systemService.setText("")
        SpUtils.getInstance(CApp.application!!).putString("isBCopy", "")
        Logger.d(
            "dddddd",
            "ss==isColse =" + SpUtils.getInstance(CApp.application!!).getString("isBCopy", "")
        )
    }

    fun addKey(key: String) {
        SpUtils.getInstance(CApp.application!!).putString("isBCopy", key)
    }

    fun addHistory(key: String) {
        val string = SpUtils.getInstance(CApp.application!!).getString("HISTORY", "")
        // Gson yields null for an empty string, which is what closeHistory leaves and the default
        // when no history exists.
        var list = Gson()
            .fromJson<MutableList<String>>(string, object : TypeToken<List<String>>() {}.type)
        if (list == null) {
            // On first use the key goes into the new list here. The scan below then finds it, so
            // it is not inserted a second time.
            list = ArrayList()
            list.add(key)
        }
        var hasKey = false
        if (list.size != 0) {

            for (i in list.indices) {
                if (list[i].equals(key)) {
                    hasKey = true
                }

            }

        }
        // New keys go to the front, so history is newest-first. An existing key stays where it is
        // instead of moving up.
        if (!hasKey) {
            list.add(0, key)
        }


        val s = Gson().toJson(list)
        SpUtils.getInstance(CApp.application!!).putString("HISTORY", s)
    }


    fun closeHistory() {
        SpUtils.getInstance(CApp.application!!).putString("HISTORY", "")
    }

    val history: List<String>
        get() {
            val string = SpUtils.getInstance(CApp.application!!).getString("HISTORY", "")

            val list = Gson()
                .fromJson<List<String>>(string, object : TypeToken<List<String>>() {}.type)
            // Returns an empty list when nothing is stored or after closeHistory, never null.
            return list ?: ArrayList()
        }

}
