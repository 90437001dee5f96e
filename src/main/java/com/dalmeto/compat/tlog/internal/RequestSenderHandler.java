/*
 * Answers every proxy call by casting its first two arguments to a header map and a log string,
 * passing them to the wrapped RequestSender, and returning its Result.
 */
package com.dalmeto.compat.tlog.internal;

import com.dalmeto.compat.tlog.TLogConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class RequestSenderHandler implements InvocationHandler {

    public static Class<?> policyClass;

    static {
        // Resolved once, at class load, through TLogConfig.
        policyClass = TLogConfig.getImpl()._class_ReportPolicy();
    }

    public final RequestSender sender;

    public RequestSenderHandler(RequestSender sender) {
        this.sender = sender;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        return sender.send((Map<String, String>) args[0], (String) args[1]);
    }
}
