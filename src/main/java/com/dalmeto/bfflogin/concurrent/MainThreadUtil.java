package com.dalmeto.bfflogin.concurrent;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread, later (never inline).
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
