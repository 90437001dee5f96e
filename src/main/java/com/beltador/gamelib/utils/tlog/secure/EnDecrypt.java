/*
 * Pairs encryption and decryption of string data under a string key.
 */
package com.beltador.gamelib.utils.tlog.secure;

public interface EnDecrypt {

    String encrypt(String data, String key);

    String decrypt(String data, String key);
}
