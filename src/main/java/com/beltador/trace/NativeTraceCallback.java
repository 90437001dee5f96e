/*
 * Callback for trace results whose methods all default to no-ops, so an implementer overrides only
 * the events it needs.
 */
package com.beltador.trace;

public interface NativeTraceCallback {
    default void onRoute(String ip, String host) {
    }

    default void onCurrentHop(int hop) {
    }

    default void onDelay(double delay) {
    }

    default void onRoute(int hop, String ip, String status, boolean timeOut) {
    }

    default void onFinished(int hops, String hostIp) {
    }

    default void onHeader(String key, String value, int type, int isNetwork) {
    }
}
