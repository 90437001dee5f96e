/*
 * Collects resource transforms and replays them, in the order they were accepted, against a
 * Context passed to invoke. Each transform is wrapped so that it logs any configuration or
 * display-metrics difference between the scope before the run and the Resources it returns. The
 * result of each transform is then written back into the context.
 */
package com.dalmeto.sdk.util.ui.internal

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.TransformScope

internal class ResTransformerWrapper : ResTransformer {

    companion object {
        fun of(transform: TransformScope.() -> Resources): ResTransformer {
            return ResTransformerWrapper().onAcceptTransform(transform)
        }
    }

    /**
     * Wrapped transforms in the order they were accepted; every invoke call runs all of them
     * again.
     */
    private val transforms = mutableListOf<TransformScope.() -> Resources>()

    override fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer {
        transforms.add {
            // Copies are taken before transform runs, so the diff compares the earlier state
            // against the returned Resources.
            val config = Configuration(configuration)
            val dm = DisplayMetrics().also { it.setTo(displayMetrics) }
            // A blank diff becomes null, so nothing is logged when a value is unchanged.
            transform().also { result ->
                config
                        .diffToString(result.configuration)
                        .ifBlank { null }
                        ?.also { msg -> UtilLog.d("transform diff config: $msg") }
                dm
                        .diffToString(result.displayMetrics)
                        .ifBlank { null }
                        ?.also { msg -> UtilLog.d("transform diff metrics: $msg") }
                UtilLog.d("transformed metrics: ${resources.displayMetrics}")
            }
        }
        return this
    }

    override fun invoke(context: Context): Context {
        UtilLog.i("transform invoke: $context")
        UtilLog.i("transform invoke: ${context.resources.displayMetrics}")
        UtilLog.i("transform invoke: ${context.resources.configuration}")
        transforms.forEach { transform ->
            val resources = TransformScope(context).transform()
            // A UiAdaptContext takes the new Resources through its own method; any other context
            // has its current configuration and metrics overwritten in place.
            when (context) {
                is UiAdaptContext -> context.updateResources(resources)
                else -> {
                    context.resources.configuration.setTo(resources.configuration)
                    context.resources.displayMetrics.setTo(resources.displayMetrics)
                }
            }
        }
        return context
    }
}
