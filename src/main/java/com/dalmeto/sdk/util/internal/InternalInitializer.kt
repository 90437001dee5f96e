/*
 * Wires the SDK at startup by resolving the Application, initializing SdkUtil and registering the
 * activity tracker, then forwards configuration changes to InternalComponentCallbacks.
 */
package com.dalmeto.sdk.util.internal

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Initializer
import com.dalmeto.sdk.util.SdkUtil

internal class InternalInitializer : Initializer() {

    override fun onInit() {

        // Falls back to Apps.application when the context is missing or not an Application.
        val application = (context?.applicationContext as? Application) ?: Apps.application

        SdkUtil.init(application as Context)

        application.registerActivityLifecycleCallbacks(InternalActivityLifecycleCallback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        InternalComponentCallbacks.onConfigurationChanged(newConfig)
    }
}
