package com.dalmeto.sdk.util

import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.internal.UntilNotNull

object Ktx {
    /**
     * Runs [block] and returns its result, or null when it throws (the throwable is logged).
     */
    @JvmStatic
    inline fun <T> tryGet(block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        Log.w("${Log.TAG}-Util", e)
        null
    }

    /**
     * A delegate that reads [source] on every access until it gives a non-null value, then keeps
     * that value.
     */
    @JvmStatic
    fun <T : Any> untilNotNull(source: () -> T?) = UntilNotNull(source)
}

object Throws {
    /**
     * The innermost cause of [throwable], or [throwable] itself when it has no cause.
     */
    @JvmStatic
    fun rootCause(throwable: Throwable): Throwable {
        var root = throwable
        while (true) {
            val cause = root.cause
            if (cause == null || cause === root) return root
            root = cause
        }
    }
}
