/*
 * Key names for device and advertising identifier values, shared as interface constants.
 */
package com.dalmeto.sdk.advert.api.util;

public interface Constants {
    String KEY_DEVICE_ID = "deviceid";
    String KEY_BOX_ID = "boxid";
    String KEY_OAID = "oaid";
    String KEY_FIREBASE_ID = "firebaseid";
    String KEY_DOID = "doid";
    String KEY_AFID = "afid";
    String KEY_GAID = "gaid";
}
