/*
 * Maps an update check response: status, download link, version, size and release text. apkSize is
 * a Long, so sizes beyond the Int range fit.
 */
package com.callemex.dxt.bean

class UpdateM {
    /**
     * code :
     * msg :
     * result : {"updateStatus":0,"downloadLink":"","version":"","apkSize":0,"content":""}
     */
    var code: String? = null
    var msg: String? = null
    var result: ResultBean? = null

    class ResultBean {
        /**
         * updateStatus : 0
         * downloadLink :
         * version :
         * apkSize : 0
         * content :
         */
        var updateStatus = 0
        var downloadLink: String? = null
        var version: String? = null
        var apkSize: Long = 0
        var content: String? = null

    }
}
