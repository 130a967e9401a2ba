// Stand-in for AndroidUtilCode (com.blankj.utilcode): message digests.
package com.blankj.utilcode.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    /** Upper-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String encryptMD5ToString(String data) {
        // Only null gives "" here; the library also returns "" for an empty string instead of
        // hashing it.
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            char[] hex = "0123456789ABCDEF".toCharArray();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(hex[(b >> 4) & 0x0F]).append(hex[b & 0x0F]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
