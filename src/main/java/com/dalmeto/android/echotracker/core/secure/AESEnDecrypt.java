/*
 * Shared AES helpers for the concrete ciphers. aesEncrypt puts a fresh random IV in front of the
 * ciphertext, and aesDecrypt splits that same layout, so both sides must agree on ivLen, keyLen
 * and transformation. Keys are text forced to exactly keyLen characters and then UTF-8 encoded.
 * The Base64 helpers use NO_WRAP, so encoded output has no line breaks.
 */
package com.dalmeto.android.echotracker.core.secure;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESEnDecrypt implements EnDecrypt {

    // openSSL : aes-128-cbc
    public static final String CIPHER_AES_CBC_PKCS7Padding = "AES/CBC/PKCS7Padding";
    // openSSL : aes-256-cbc
    public static final String CIPHER_AES_256_CBC_PKCS7Padding = "AES_256/CBC/PKCS7Padding";

    /**
     * Text that alignKey appends when a key is shorter than keyLen.
     */
    public static final String DEFAULT_VALUE = "0";
    private static final String KEY_ALGORITHM = "AES";

    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Expects the IV followed by ciphertext, as aesEncrypt writes it. If the input is shorter than
     * ivLen, copyOf zero-fills the IV and copyOfRange then throws IllegalArgumentException.
     */
    public static byte[] aesDecrypt(byte[] dataBytes, String transformation, String skey, int ivLen, int keyLen) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(transformation);
        byte[] iv = Arrays.copyOf(dataBytes, ivLen);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = makeSecretKeySpec(skey, keyLen);
        c.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return c.doFinal(Arrays.copyOfRange(dataBytes, ivLen, dataBytes.length));
    }

    /**
     * A new SecureRandom IV on each call makes equal plaintexts encrypt differently. For example,
     * 20 plaintext bytes pad to 32 cipher bytes, so the result is 16 + 32 = 48 bytes.
     */
    public static byte[] aesEncrypt(byte[] dataBytes, String transformation, String skey, int ivLen, int keyLen) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher c = Cipher.getInstance(transformation);

        byte[] iv = new byte[ivLen];
        new SecureRandom().nextBytes(iv);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        SecretKeySpec secretKeySpec = makeSecretKeySpec(skey, keyLen);
        c.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] encrypted = c.doFinal(dataBytes);
        byte[] concatData = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, concatData, 0, iv.length);
        System.arraycopy(encrypted, 0, concatData, iv.length, encrypted.length);
        return concatData;
    }

    /**
     * Appends padding until the key length reaches keyLen, then cuts to exactly keyLen chars. With
     * keyLen 16, a 10-char key gains six "0" characters; with keyLen 32, a 40-char key keeps its
     * first 32. The padding must be non-empty for the loop to end.
     */
    private static String alignKey(String skey, int keyLen, String padding) {
        StringBuilder stringBuilder = new StringBuilder(skey);
        while (stringBuilder.length() < keyLen) {
            stringBuilder.append(padding);
        }
        return stringBuilder.substring(0, keyLen);
    }

    public static byte[] decode64(String decodeMsg) {
        return Base64.decode(decodeMsg, Base64.NO_WRAP);
    }

    public static String encode64(byte[] crypted) {
        return Base64.encodeToString(crypted, Base64.NO_WRAP);
    }

    /**
     * Lengths count chars, not bytes, so the key has exactly keyLen bytes only when every char is
     * ASCII. AES accepts 16, 24 or 32 bytes.
     */
    public static SecretKeySpec makeSecretKeySpec(String decodeSKey, int keyLen) {
        String alignSKey = alignKey(decodeSKey, keyLen, DEFAULT_VALUE);
        return new SecretKeySpec(alignSKey.getBytes(UTF8), KEY_ALGORITHM);
    }
}
