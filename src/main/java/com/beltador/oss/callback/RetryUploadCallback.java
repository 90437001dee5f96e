/*
 * Turns the outcome of an upload into calls on a Callback. A 2xx response becomes a JSON success
 * string holding url and expires. A failure whose status is in the retry list, while budget
 * remains, uses one retry and calls doRetry. Any other failure reaches onError with a code and a
 * message. The budget in maxRetry is shared by every onNext call on one instance, so retries are
 * counted per callback object, not per response.
 */
package com.beltador.oss.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.beltador.gamelib.utils.Results;
import com.beltador.oss.ret.UploadResult;
import com.beltador.oss.util.BodyUtil;
import com.beltador.oss.util.LogUtil;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.oss.api.Callback;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Response;

public class RetryUploadCallback extends OssAndroidCallback<UploadResult> {

    /**
     * Remaining retries, starting at the constructor value. With 2, two responses of 500 each
     * retry (2 to 1, then 1 to 0), and a third 500 is reported through onError with -1.
     */
    private final AtomicInteger maxRetry;
    /**
     * Failure statuses that trigger a retry while budget remains; other failures go straight to
     * error reporting.
     */
    private static final List<Integer> uploadRetryCodes = Arrays.asList(203, 400, 500, 503);
    private Callback mCallback;

    /**
     * A maxRetry of zero is accepted and disables retries; a null callback is accepted, and every
     * report is then dropped.
     */
    public RetryUploadCallback(int maxRetry, Callback callback) {
        if (maxRetry < 0) {
            throw new IllegalArgumentException("maxRetry < 0");
        }
        this.maxRetry = new AtomicInteger(maxRetry);
        mCallback = callback;
    }

    @Override
    public void onNext(UploadResult ur) {
        final Response response = ur.getResponse();
        final int code = response.code();
        String result;
        if (response.isSuccessful()) {
            result = Results.success().toJson("url", ur.getUrl(), "expires", ur.getExpires());
            if (mCallback != null) {
                mCallback.onSuccess(result);
            }
            return;
        }
        //检查是否需要自动重试
        if (maxRetry.get() > 0 && uploadRetryCodes.contains(code)) {
            if (LogUtil.debugLog) {
                LogUtil.formatLog("code=%d, retry %s", code, maxRetry.get());
                LogUtil.log(response.headers());
                try {
                    LogUtil.log(BodyUtil.read(response));
                } catch (IOException e) {
                    LogUtil.log(e);
                }
            }
            // The budget is decremented before doRetry, so the hook runs with this attempt already
            // counted.
            maxRetry.getAndDecrement();
            doRetry();
            return;
        }
        try {
            result = BodyUtil.read(response);
            String path = response.raw().request().url().encodedPath();
            // When a failure from the authorization path carries a JSON body, its code and info
            // are passed on instead of -1.
            if (path.startsWith("/v1/user/oss/authorization")) {
                Result bffResult = null;
                try {
                    bffResult = JSON.parseObject(result, Result.class);
                } catch (JSONException ignored) {
                    // Not a JSON body; it is reported below with -1.
                }
                if (bffResult != null) {
                    if (mCallback != null) {
                        mCallback.onError(bffResult.getCode(), bffResult.getInfo(), ur.getAuthCredential());
                    }
                    return;
                }
            }
        } catch (IOException e) {
            result = e.getMessage();
        }
        // The error text is the response's string form, a newline, then the body or the read
        // failure's message; -1 marks errors that carry no server-supplied code.
        final String msg = String.format("%s\n%s", response, result);
        if (mCallback != null) {
            mCallback.onError(-1, msg, ur.getAuthCredential());
        }
    }

    /**
     * Hook called once per retry decision; its body here does nothing, so sending the upload again
     * is left to a subclass override.
     */
    protected void doRetry() {

    }

    /**
     * Failures with no HTTP response also report -1, with an empty auth credential, because no
     * UploadResult is available.
     */
    @Override
    public void onError(Throwable t) {
        if (mCallback != null) {
            mCallback.onError(-1, t.getMessage(), "");
        }
    }

}
