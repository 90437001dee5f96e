/*
 * Gives one transform step access to a context's Resources, Configuration and DisplayMetrics, each
 * read again from context on every access. createConfigurationContext builds a context for a new
 * configuration and then copies the current DisplayMetrics into it. This lets a change such as
 * locale or font scale keep the sizes set by earlier steps.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

/** 单次资源转换过程域 */
open class TransformScope(val context: Context) {
    /** @see [android.content.Context.getResources] */
    val resources: Resources get() = context.resources

    /** @see [android.content.res.Resources.getConfiguration] */
    val configuration: Configuration get() = resources.configuration

    /** @see [android.content.res.Resources.getDisplayMetrics] */
    val displayMetrics: DisplayMetrics get() = resources.displayMetrics

    /**
     * 创建一个指定UI配置 [overrideConfiguration] 的上下文。
     *
     * 特殊的，其DisplayMetrics与当前的[context]尺寸相同。
     */
    fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return context.createConfigurationContext(overrideConfiguration).also { configurationContext ->
            configurationContext.resources.displayMetrics.setTo(
                context.resources.displayMetrics
            )
        }
    }
}
