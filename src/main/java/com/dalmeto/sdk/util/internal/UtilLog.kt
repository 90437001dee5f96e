/*
 * Thin wrappers that send utility messages to Log under the shared tag with a "-Util" suffix.
 */
package com.dalmeto.sdk.util.internal

import com.dalmeto.sdk.log.Log

@PublishedApi
internal object UtilLog {

    fun v(msg: String) = Log.v("${Log.TAG}-Util", msg)

    fun d(msg: String) = Log.d("${Log.TAG}-Util", msg)

    fun i(msg: String) = Log.i("${Log.TAG}-Util", msg)

    fun w(msg: String) = Log.w("${Log.TAG}-Util", msg)

    fun w(th: Throwable) = Log.w("${Log.TAG}-Util", th)
}
