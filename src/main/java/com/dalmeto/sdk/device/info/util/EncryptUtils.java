/*
 * Hashing helper giving the MD5 of a text as a hex string.
 */
package com.dalmeto.sdk.device.info.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        // A null text throws NullPointerException.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF makes the byte unsigned, so a byte of -1 prints as ff.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
