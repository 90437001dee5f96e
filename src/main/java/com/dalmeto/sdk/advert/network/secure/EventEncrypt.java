package com.dalmeto.sdk.advert.network.secure;

import com.dalmeto.android.echotracker.core.secure.ReportEncrypt;

import java.util.Map;

/**
 * Ad events are encrypted as the tracker's reports are, with the same headers.
 */
public class EventEncrypt {

    public static String encrypt(String content) {
        return ReportEncrypt.encrypt(content);
    }

    public static Map<String, String> getRequestHeader() {
        return ReportEncrypt.getRequestHeader();
    }
}
