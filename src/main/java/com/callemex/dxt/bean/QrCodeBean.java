/*
 * Groups static constants: three int request codes, a result value, and the string key for the
 * scan result.
 */
package com.callemex.dxt.bean;

public class QrCodeBean {
    public static final int REQ_PERM_CAMERA = 11003;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";                 // 扫描结果
    public static final int REQ_QR_CODE = 11002;
    public static final int RESULT_OK = -1;
    public static final int REQUEST_CODE=100;
}
