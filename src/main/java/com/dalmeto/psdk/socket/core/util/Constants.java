/*
 * Shared protocol values: the CRLF separator between a request's JSON header and its payload, a
 * fixed bulk-subscribe request id, and an error code.
 */
package com.dalmeto.psdk.socket.core.util;

public class Constants {

    public static final String LINE_SEPARATOR = "\r\n";
    public static final String BULK_SUBSCRIBE_REQUEST_ID = "bulksubscribe";
    public static final int ERROR_CODE_JWT_ERROR = 10001;

}
