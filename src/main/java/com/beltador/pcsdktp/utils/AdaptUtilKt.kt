/*
 * Builds Contexts whose resources go through a ResTransformer chain. adapt chains
 * minAspectRatio(16, 9), adaptShortEdge(390) and localize, and creates the result from the app's
 * origin context. ofNewConfig instead registers two transforms that write a given Configuration
 * into the resources and rebuild the display metrics to match it. It then creates the context on
 * the receiver itself.
 */
@file:JvmName("AdaptUtilKt")

package com.beltador.pcsdktp.utils

import android.content.Context
import android.content.res.Configuration
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.adaptShortEdge
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.createAdaptContextOnOrigin
import com.dalmeto.sdk.util.ui.localize
import com.dalmeto.sdk.util.ui.minAspectRatio

fun Context.adapt(): Context {
    return ResTransformer.Default
        .onAcceptTransform {
            UtilLog.i("TRANSFORM:  [on $this]")
            resources
            // The lambda's value is the resources of the Context that adapt was called on,
            // selected through the labelled this.
            this@adapt.resources
        }
        .minAspectRatio(16, 9)
        .adaptShortEdge(390)
        .localize()
        .createAdaptContext(Apps.originContext(this))
}

fun Context.ofNewConfig(newConfig: Configuration): Context {
    return ResTransformer.Default
        .onAcceptTransform {
            UtilLog.i("TRANSFORM:  [on $this]")
            resources.also {
                // setTo overwrites the existing configuration object in place, so anything already
                // holding these resources sees the new values.
                it.configuration.setTo(newConfig)
            }
        }.onAcceptTransform {
            UtilLog.i("TRANSFORM:  [on $this]")
            resources.also {
                // Rebuild the display metrics from the new configuration
                DisplayMetricsProxy.from(it.displayMetrics).apply {
                    // Width and height come from newConfig through Apps rather than from the old
                    // metrics, so the rebuilt metrics follow the new orientation and size.
                    widthPixels = Apps.getScreenWidth(newConfig)
                    heightPixels = Apps.getScreenHeight(newConfig)
                    densityDpi = newConfig.densityDpi
                    // Density is the dpi divided by the 160 baseline, so 480 dpi gives 3.0.
                    density = newConfig.densityDpi / 160f
                    // The noncompat sizes are set to the same new width and height, so both pairs
                    // agree once setTo copies them back into the real metrics.
                    noncompatWidthPixels = widthPixels
                    noncompatHeightPixels = heightPixels
                }.setTo(it.displayMetrics)
            }
        }.createAdaptContextOnOrigin(this)
}
