/*
 * Hashes text with MD5 into a 32-digit lower-case hex string; encodeMD5 gives the same result as
 * md5.
 */
package com.mc.sdk.xutils.tools.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes from sign-extending, so each byte gives exactly
                // two digits: -1 gives ff, 5 gives 05.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeMD5(String content) {
        return md5(content);
    }
}
