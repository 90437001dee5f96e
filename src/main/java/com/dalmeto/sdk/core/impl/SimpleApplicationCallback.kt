/*
 * No-op IApplicationCallback; subclasses override only the application hooks they need, without
 * calling super.
 */
package com.dalmeto.sdk.core.impl

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.core.api.IApplicationCallback

open class SimpleApplicationCallback : IApplicationCallback {
    override fun onAttachBaseContext(app: Application, base: Context) {}

    override fun onCreate(app: Application) {}

    override fun onTerminate(app: Application) {}
}
