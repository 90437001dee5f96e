/*
 * Lists the start-up funnel steps handed to every reporter, each pairing a numeric sequence id
 * with the event name the reporters receive.
 */
package com.dalmeto.ad.analytics.common.track;

/**
 * Steps of the start-up funnel reported through AdEventReporter; the sequence id orders them.
 */
public enum AdEvent {
    SDK_INIT(1, "sdk_init"),
    SDK_INIT_SUCCESS(2, "sdk_init_success"),
    DEVICE_FP_REQUEST(3, "device_fp_request"),
    DEVICE_FP_SUCCESS(4, "device_fp_success"),
    DEVICE_FP_TIMEOUT(5, "device_fp_timeout"),
    /**
     * The failure steps send names ending in "_fail", not "_failure", so searching reported data
     * by constant name misses them.
     */
    DEVICE_FP_FAILURE(6, "device_fp_fail"),
    SHUMEI_REQUEST(7, "shumei_request"),
    SHUMEI_SUCCESS(8, "shumei_success"),
    SHUMEI_TIMEOUT(9, "shumei_timeout"),
    SHUMEI_FAILURE(10, "shumei_fail"),
    DOID_REQUEST(11, "doid_request"),
    DOID_SUCCESS(12, "doid_success"),
    DOID_TIMEOUT(13, "doid_timeout"),
    DOID_FAILURE(14, "doid_fail"),
    DOID_LOCAL_GENERATE(15, "doid_local_generate"),
    AF_ID_START(16, "af_id_start"),
    AF_ID_SUCCESS(17, "af_id_success"),
    AF_ID_TIMEOUT(18, "af_id_timeout"),
    AF_ID_FAILURE(19, "af_id_fail"),
    LOGIN_START(20, "login_start"),
    LOGIN_SUCCESS(21, "login_success");

    /**
     * Ids run 1 to 21 in declaration order, with no gaps or repeats.
     */
    public final int eventSeqId;
    public final String eventName;

    AdEvent(int eventSeqId, String eventName) {
        this.eventSeqId = eventSeqId;
        this.eventName = eventName;
    }
}
