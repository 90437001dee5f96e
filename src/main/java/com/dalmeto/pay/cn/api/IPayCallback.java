/*
 * Reports a payment's outcome as success, failure, cancellation or timeout.
 */
package com.dalmeto.pay.cn.api;

public interface IPayCallback {

    void onSuccess();

    void onFailed(int errorCode, String errorInfo, String attach);

    void onCancel();

    void onTimeout();

}
