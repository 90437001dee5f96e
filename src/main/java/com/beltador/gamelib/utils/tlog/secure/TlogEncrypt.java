/*
 * Holds one shared cipher and one fixed key for TLog bodies: getLogConverter wraps them into a
 * function that encrypts each log string, and getRequestHeader supplies the headers sent alongside
 * the encrypted body.
 */
package com.beltador.gamelib.utils.tlog.secure;

import com.beltador.gamelib.function.Converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Encryption of TLog bodies: AES-128-CBC, announced to the server by the two headers below.
 */
public class TlogEncrypt {
    private static final String SECRET_KEY = "YOUR_AES128_SECRET_KEY"; // AES128密钥
    /**
     * Created once when the class loads and shared by every converter and by every caller of
     * getEnDecrypt.
     */
    private static final EnDecrypt EN_DECRYPT = new AES_CBC_PKCS7Padding();

    public static EnDecrypt getEnDecrypt() {
        return EN_DECRYPT;
    }

    public static Converter<String, String> getLogConverter() {
        return log -> EN_DECRYPT.encrypt(log, SECRET_KEY);
    }

    /**
     * Builds a new map on each call, so a caller may add its own headers without affecting other
     * requests.
     */
    public static Map<String, String> getRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Encrypt-Alg", "aes-cbc");
        headers.put("X-Encrypt-Kid", "3");
        return headers;
    }
}
