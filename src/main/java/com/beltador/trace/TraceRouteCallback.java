package com.beltador.trace;

/** What a traceroute run reports: each output piece, then success or failure, then the end. */
public interface TraceRouteCallback extends NativeTraceCallback {

    default void onUpdate(String text) {
    }

    default void onSuccess(int code, String result) {
    }

    default void onFailed(int code, String reason) {
    }

    default void onFinished(int code, String result) {
    }
}
