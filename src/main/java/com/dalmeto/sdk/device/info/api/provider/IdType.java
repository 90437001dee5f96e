/*
 * Lists the ids the device-info layer can look up. Each constant pairs a string key with the Java
 * class of its value. That class decides the fallback value in DefaultDeviceInfoImpl and tells
 * callers what getIdByType returns.
 */
package com.dalmeto.sdk.device.info.api.provider;

public enum IdType {
    ACTIVITY_ID("activityId", String.class),
    AD_SUB_CHANNEL_ID("adSubChannelId", String.class),
    APPSFLYER_ID("appsFlyerId", String.class),
    AD_ID("adId", String.class),
    BFF_APP_ID("bffAppId", String.class),
    BOX_ID("boxId", String.class),
    CAMP_ID("campId", String.class),
    CHANNEL_ID("channelId", String.class),
    DEVICE_ID("deviceId", String.class),
    DOID("doid", String.class),
    FIREBASE_ID("firebaseId", String.class),
    GAID("gaid", String.class),
    OAID("oaid", String.class),
    PUID("puid", String.class),
    PUSH_ID("pushId", String.class),
    REQUEST_ID("requestId", String.class),
    /**
     * SEQ_ID, SUB_PLAT_ID and APP_ID are the Integer-typed ids, so their fallback value is 0, not
     * "".
     */
    SEQ_ID("seqId", Integer.class),
    SESSION_ID("sessionId", String.class),
    SUB_PLAT_ID("subPlatId", Integer.class),
    UUID("uuid", String.class),
    ANDROID_ID("androidId", String.class),
    FIRST_ACTIVE_REQUEST_ID("firstActiveRequestId", String.class),
    APP_ID("appId", Integer.class),
    FIRST_INS_BOX_ID("firstInsBoxId", String.class),
    FIRST_INS_FIREBASE_ID("firstInsFirebaseId", String.class),
    FIRST_INS_ANDROID_ID("firstInsAndroidId", String.class),
    FIRST_INS_OAID("firstInsOaid", String.class),
    FIRST_INS_GAID("firstInsGaid", String.class),
    FIRST_INS_APPSFLYER_ID("firstInsAppsFlyerId", String.class),
    /**
     * The only Long-typed id, so its fallback value is 0L.
     */
    PACK_TIME("packTime", Long.class),
    SERVER_DOID("serverDoid", String.class);

    /**
     * The string key differs from the constant name; for example, APPSFLYER_ID maps to
     * "appsFlyerId".
     */
    private String type;
    private Class<?> returnType;

    IdType(String type, Class<?> returnType) {
        this.type = type;
        this.returnType = returnType;
    }

    public String getType() {
        return type;
    }

    public Class<?> getReturnType() {
        return returnType;
    }
}
