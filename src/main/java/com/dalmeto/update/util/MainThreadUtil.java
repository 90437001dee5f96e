/*
 * Posts runnables to the main thread after a delay through one static Handler bound to the main
 * looper.
 */
package com.dalmeto.update.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
