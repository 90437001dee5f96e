package com.beltador.gamelib.utils.tlog.secure;

/**
 * AES-128/CBC/PKCS7 with a random IV; Base64 of the IV followed by the ciphertext, null on failure.
 * The same cipher the tracker uses for its reports.
 */
public class AES_CBC_PKCS7Padding extends com.dalmeto.android.echotracker.core.secure.AES_CBC_PKCS7Padding implements EnDecrypt {
}
