/*
 * AES-256 CBC with PKCS7 padding over Base64 text. Encrypt UTF-8-encodes the string, prefixes a
 * random 16-byte IV and Base64-encodes the result. Decrypt expects that IV in the first 16 decoded
 * bytes, and the key is padded or cut to 32 characters.
 */
package com.dalmeto.android.echotracker.core.secure;

import com.dalmeto.android.echotracker.util.ETLog;

public class AES256_CBC_PKCS7Padding extends AESEnDecrypt {

    private static final int KEY_LEN = 32;
    private static final int IV_LEN = 16;

    @Override
    public String decrypt(String dataStr64, String skey) {
        try {
            byte[] decodeBase64 = decode64(dataStr64);
            byte[] bytes = aesDecrypt(decodeBase64, CIPHER_AES_256_CBC_PKCS7Padding, skey, IV_LEN, KEY_LEN);
            return new String(bytes, UTF8);
        } catch (Exception e) {
            // Any failure, such as bad padding or malformed Base64, is logged and becomes a null
            // return.
            ETLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public String encrypt(String dataStr, String skey) {
        try {
            byte[] encData = aesEncrypt(dataStr.getBytes(UTF8), CIPHER_AES_256_CBC_PKCS7Padding, skey, IV_LEN, KEY_LEN);
            return encode64(encData);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return null;
    }

}
