/*
 * Converts connection failures and HTTP error statuses into 200 text responses that carry a JSON
 * result code. intercept first checks connectivity and answers locally when the device is offline.
 * process then sends the request and replaces error statuses and exceptions with the same kind of
 * body.
 */
package com.beltador.gamelib.network.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.download.NetworkUtil;

import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetworkConnectionInterceptor extends SdkInterceptor {
    @SuppressLint("DefaultLocale")
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) {
        Context context = DALREMEX.getInstance().getApplication();
        Request request = chain.request();
        //noinspection DataFlowIssue
        if (context == null) {
            // Without an application context, connectivity is not checked and the request is sent
            // as is.
            return process(chain, request);
        }
        NetworkInfo networkInfo = NetworkUtil.getCurrentNetWorkInfo();
        if (networkInfo == null) {
            // NetworkUtil is tried first; the active network from ConnectivityManager is used only
            // when NetworkUtil returns null.
            ConnectivityManager connectivityManager = (ConnectivityManager) DALREMEX.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
                networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isAvailable()) {
            return process(chain, request);
        } else {
            // When offline, code -12 and a localised message are returned without contacting the
            // server.
            return textResponse(request, Results.toJson(-12, context.getString(R.string.net_unconnected)));
        }
    }
    private static Response process(Chain chain, Request request) {
        try {
            Response response = chain.proceed(request);
            int code = response.code();
            // Any 4xx or 5xx status is closed and replaced; for example, a 503 with no context
            // becomes code -12 with the message "request error,code=503".
            if (code >= 400 && code < 600) {
                response.close();
                Context context = DALREMEX.getInstance().getApplication();
                return textResponse(request, Results.toJson(
                        -12,
                        context == null ? "request error,code=" + code : context.getString(R.string.net_request_error, code)
                ));
            }
            return response;
        } catch (SocketTimeoutException e) {
            // Timeouts get their own code -13, so callers can tell them apart from the other
            // failures, which are reported as -12.
            return textResponse(request, Results.toJson(-13, e.getMessage()));
        } catch (Exception e) {
            PGLog.w(e);
            return textResponse(request, Results.toJson(-12, e.getMessage()));
        }
    }
}
