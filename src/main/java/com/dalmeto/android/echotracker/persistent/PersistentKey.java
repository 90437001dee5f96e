/*
 * Storage keys returned by each getStoreKey; renaming one leaves earlier saved data unread.
 */
package com.dalmeto.android.echotracker.persistent;

public interface PersistentKey {
    String SUPER_PROPERTIES = "superProperties";
    String LOGIN_ID = "loginId";
    String DEVICE_ID = "deviceId";
    String IS_FIRST_TIME = "isFirstTime";
    String OAID = "oaid";
}
