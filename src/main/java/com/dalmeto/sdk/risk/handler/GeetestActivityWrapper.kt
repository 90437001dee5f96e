/*
 * Wraps an activity in an Activity whose base context is an adapted context built from it. That
 * context uses a transform whose lambda returns the application's resources.
 */
package com.dalmeto.sdk.risk.handler

import android.app.Activity
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext

internal class GeetestActivityWrapper(val base: Activity) : Activity() {
    init {
        val comment: String? = null
        attachBaseContext(
            ResTransformer.Default.onAcceptTransform {
                    UtilLog.i("TRANSFORM: ${comment ?: ""} [on $this]")
                    resources
                    Apps.getApplication().resources
                }.createAdaptContext(base)
        )
    }

    /**
     * System services come from the wrapped activity rather than from this wrapper.
     */
    override fun getSystemService(name: String): Any {
        return base.getSystemService(name)
    }
}
