/*
 * Answers every call on a dynamic proxy by handing its first argument to the wrapped ReportSink
 * and returning null. The queue interface is resolved by name when the class loads.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.eki_library.log.PGLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ReportQueueHandler implements InvocationHandler {

    public static Class<?> reportQueueClass;

    static {
        try {
            // If the class is absent, reportQueueClass stays null.
            reportQueueClass = Class.forName("com.beltador.gamelib.utils.tlog.api.IReportQueue");

        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
        }
    }

    public final ReportSink sink;

    public ReportQueueHandler(ReportSink sink) {
        this.sink = sink;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        sink.offer(args[0]);

        return null;
    }
}
