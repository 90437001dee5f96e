/*
 * Holds either a parsed result or an ApiError, built only through success or error; the two
 * listener types let a caller receive each case.
 */
package com.ishumei.smantifraud.network.http;

/** A parsed reply: a result or an error. */
public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(ApiError error);
    }

    public final T result;
    public final ApiError error;

    private Response(T result, ApiError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(ApiError error) {
        return new Response<>(null, error);
    }

    /**
     * Checks only the error, so success(null) still counts as a success with a null result.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
