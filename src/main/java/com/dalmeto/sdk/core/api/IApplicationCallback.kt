/*
 * Application hooks for attachBaseContext, onCreate and onTerminate, each given the app.
 */
package com.dalmeto.sdk.core.api

import android.app.Application
import android.content.Context

interface IApplicationCallback {
    fun onAttachBaseContext(app: Application, base: Context)

    fun onCreate(app: Application)

    fun onTerminate(app: Application)
}
