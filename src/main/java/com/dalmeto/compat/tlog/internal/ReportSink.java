/*
 * Receives each object that the proxied report queue is given.
 */
package com.dalmeto.compat.tlog.internal;

public interface ReportSink {

    /**
     * 接收上报队列传入的对象
     */
    void offer(Object o);
}
