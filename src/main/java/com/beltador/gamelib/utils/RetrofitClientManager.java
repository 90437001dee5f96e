/*
 * Registers the SDK's request interceptors on the shared RetrofitClient and keeps a process-wide
 * flag that says whether requests are logged.
 */
package com.beltador.gamelib.utils;

import android.app.Application;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.network.interceptor.JiYanRiskInterceptor;
import com.beltador.gamelib.network.interceptor.NetworkConnectionInterceptor;
import com.beltador.gamelib.network.interceptor.SignInterceptor;
import com.beltador.gamelib.network.interceptor.SmodleInterceptor;

/**
 * Puts the SDK interceptors on RetrofitClient (before its init) and holds the request log switch.
 */
public class RetrofitClientManager {
    /**
     * Volatile, so a change made on one thread is seen by the request threads that read it.
     */
    private static volatile boolean recordRequestLog;

    /**
     * Adds the interceptors in this order: network connection, sign, Smodle, then JiYan risk.
     */
    public static void setupRetrofitClient(Application application) {
        RetrofitClient.addInterceptor(new NetworkConnectionInterceptor());
        RetrofitClient.addInterceptor(new SignInterceptor());
        RetrofitClient.addInterceptor(new SmodleInterceptor());
        RetrofitClient.addInterceptor(new JiYanRiskInterceptor());
    }

    public static boolean isRecordRequestLog() {
        return recordRequestLog;
    }

    public static void setRecordRequestLog(boolean record) {
        recordRequestLog = record;
    }
}
