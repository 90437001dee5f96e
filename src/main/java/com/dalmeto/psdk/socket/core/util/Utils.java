/*
 * Small helpers for the socket layer: UTF-8 as the default charset, random request ids, a
 * null-or-empty collection check, and a Response built locally from a request id, a code and an
 * info text.
 */
package com.dalmeto.psdk.socket.core.util;

import com.dalmeto.psdk.socket.core.model.Response;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

public class Utils {

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static String generateRequestId() {
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    /**
     * A local answer to a request that could not be sent, handled like a server response.
     */
    public static Response buildErrorResponse(String requestId, int code, String info) {
        Response response = new Response();
        response.setRequestId(requestId);
        response.setCode(code);
        response.setInfo(info);
        return response;
    }
}
