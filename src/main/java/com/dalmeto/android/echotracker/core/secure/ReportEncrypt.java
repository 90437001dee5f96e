/*
 * Static front for encrypting report payloads. When the class loads, it probes whether the
 * platform supports the AES-256 transformation and picks the matching cipher and key once. Every
 * later encrypt, decrypt and header call follows that single choice. The two header sets differ
 * only in X-Encrypt-Kid.
 */
package com.dalmeto.android.echotracker.core.secure;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * description: 上报加密
 */
public class ReportEncrypt {
    private static boolean supportAES256_CBC_PKCS7Padding;
    private static String sSecretKey; // 密钥
    private static EnDecrypt sAESEnDecrypt;

    private static String ACE128_SECRET_KEY = "YOUR_AES128_SECRET_KEY"; // AES128密钥
    private static String ACE256_SECRET_KEY = "YOUR_AES256_SECRET_KEY"; // AES256密钥

    static {
        try {
            // 加密能力探测
            Cipher.getInstance(AESEnDecrypt.CIPHER_AES_256_CBC_PKCS7Padding);
            supportAES256_CBC_PKCS7Padding = true;
            sSecretKey = ACE256_SECRET_KEY; // 秘钥
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            supportAES256_CBC_PKCS7Padding = false;
            sSecretKey = ACE128_SECRET_KEY; // 秘钥
        }
        // Must come after the flag is set, because getEnDecrypt reads it.
        sAESEnDecrypt = getEnDecrypt();
    }

    public static String decrypt(String buffer64) {
        return sAESEnDecrypt.decrypt(buffer64, sSecretKey);
    }

    /**
     * Takes plain text and returns Base64 of the IV plus ciphertext, or null if encryption failed.
     */
    public static String encrypt(String buffer64) {
        return sAESEnDecrypt.encrypt(buffer64, sSecretKey);
    }

    // 返回加密实例,不同平台
    private static EnDecrypt getEnDecrypt() {
        if (supportAES256_CBC_PKCS7Padding) {
            return new AES256_CBC_PKCS7Padding();
        } else {
            return new AES_CBC_PKCS7Padding();
        }
    }

    // 返回加密使用到的Header
    public static Map<String, String> getRequestHeader() {
        Map<String, String> encryptHeaders = new HashMap<>();
        if (supportAES256_CBC_PKCS7Padding) {
            encryptHeaders.put("X-Encrypt-Alg", "aes-cbc");
            encryptHeaders.put("X-Encrypt-Kid", "2");
        } else {
            encryptHeaders.put("X-Encrypt-Alg", "aes-cbc");
            encryptHeaders.put("X-Encrypt-Kid", "3");
        }
        return encryptHeaders;
    }
}
