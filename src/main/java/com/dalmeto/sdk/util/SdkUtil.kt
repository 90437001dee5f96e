package com.dalmeto.sdk.util

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.log.Log

internal object SdkUtil {

    /**
     * Volatile so a value set on one thread is seen by the application getter on other threads.
     */
    @Volatile
    var app: Application? = null
        private set

    @JvmStatic
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        // A non-Application context is swapped for its application context; the cast throws if
        // that is not an Application.
        app = (if (context is Application) context else context.applicationContext) as Application
    }

    internal fun w(throwable: Throwable?) {
        Log.w("${Log.TAG}-Util", throwable)
    }

    internal fun d(msg: String?) {
        Log.d("${Log.TAG}-Util", msg)
    }
}
