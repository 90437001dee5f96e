/*
 * Callback registered per IdType. The result is an untyped Object, so the receiver casts it
 * according to that IdType's return type.
 */
package com.dalmeto.sdk.device.info.api.core;

public interface IdAcquirer {
    void onReceived(Object result); //id获取成功后的回调函数
}
