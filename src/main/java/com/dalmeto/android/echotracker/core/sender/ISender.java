/*
 * Contract for sending stored events, filtered by instant or non-instant flag.
 */
package com.dalmeto.android.echotracker.core.sender;

public interface ISender {

    /**
     * 上报某种状态的数据
     */
    void doSend(boolean isInstant);
}
