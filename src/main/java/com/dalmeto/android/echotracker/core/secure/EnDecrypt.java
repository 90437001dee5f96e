/*
 * A pair of string operations that encrypt or decrypt data under a key the caller gives.
 */
package com.dalmeto.android.echotracker.core.secure;

public interface EnDecrypt {

    String encrypt(String data, String key);

    String decrypt(String data, String key);
}
