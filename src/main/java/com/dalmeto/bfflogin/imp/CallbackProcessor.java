/*
 * Converts network outcomes into BaseResult objects and hands them to an ICallback through
 * MainThreadUtil.post. The failure path maps a Throwable to an error code. The success path
 * replaces a null result with an error result, so the callback always receives a non-null result.
 * With a null callback nothing is delivered, though the failure path still prints the stack trace.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.concurrent.MainThreadUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    public static <T> void doExceptionCallback(ICallback<BaseResult<T>> callback, Throwable t) {
        t.printStackTrace();

        BaseResult<T> result = new BaseResult<>();
        // For example, UnknownHostException gives -12 and SocketTimeoutException gives -13; any
        // other throwable gives -1 with its own message, which may be null.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            result.setCode(-12);
            result.setInfo("network exception");
        } else if (t instanceof SocketTimeoutException) {
            result.setCode(-13);
            result.setInfo("network timeout");
        } else {
            result.setCode(-1);
            result.setInfo(t.getMessage());
        }
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(result);
                }
            });
        }
    }

    public static <T> void doCallback(ICallback<BaseResult<T>> callback, BaseResult<T> result) {
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The null check runs inside the posted task, just before delivery, and
                    // substitutes code -1.
                    if (result != null) {
                        callback.callback(result);
                    } else {
                        BaseResult<T> baseResult = new BaseResult<>();
                        baseResult.setCode(-1);
                        baseResult.setInfo("the result from network is null");
                        callback.callback(baseResult);
                    }
                }
            });
        }
    }
}
