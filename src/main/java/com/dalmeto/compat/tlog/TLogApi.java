package com.dalmeto.compat.tlog;

/**
 * Device and session values of TLog, each answered by the static method that
 * com.dalmeto.tlog.TLogInvocation names for the method of the same name.
 */
public interface TLogApi {
    String afid();

    String androidId();

    String brand();

    String channelId();

    String currentTime();

    int densityDpi();

    String deviceId2();

    String gaid();

    int height();

    String networkType();

    String oaid();

    String serialId();

    String sessionId();

    String simOperator();

    int subPlatId();

    String systemVersion();

    String uuid();

    int width();
}
