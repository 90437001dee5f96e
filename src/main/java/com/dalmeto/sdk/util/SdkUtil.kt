/*
 * Holds the shared Application reference, an event flow for the util layer and tagged logging, and
 * lets a coroutine scope subscribe to Configuration events from that flow. The application getter
 * in Apps calls init when app is still null.
 */
package com.dalmeto.sdk.util

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.log.Log
import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

internal object SdkUtil {

    /**
     * Volatile, so a value set by init is visible to reads on other threads.
     */
    @Volatile
    var app: Application? = null
        private set

    /**
     * Events of the util layer, such as each new Configuration.
     */
    val flow = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    @JvmStatic
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        // Any other context is mapped to its applicationContext; the cast throws if that is not an
        // Application.
        app = (if (context is Application) context else context.applicationContext) as Application
    }

    internal fun w(throwable: Throwable?) {
        Log.w("${Log.TAG}-Util", throwable)
    }

    internal fun d(msg: String?) {
        Log.d("${Log.TAG}-Util", msg)
    }
}

fun onConfigurationChanged(scope: CoroutineScope, block: suspend (Configuration) -> Unit) {
    // Collection runs until the scope is cancelled.
    scope.launch {
        // Only Configuration items pass, and with no replay a collector sees only events emitted
        // after it subscribes.
        SdkUtil.flow.filterIsInstance<Configuration>()
            .collect {
                block.invoke(it)
            }
    }
}
