/*
 * Defines one step that adapts a context in place; by default, reConfiguration returns context
 * unchanged.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context

/** UI适配器 */
interface UiAdapter {

    /**
     * 对传入的[base]进行适配。
     *
     * - 一般是对[Configuration]或[DisplayMetrics]的修改
     */
    fun adapt(base: Context)

    /** 对传入的[context]重新应用Configuration */
    fun reConfiguration(context: Context): Context {
        return context
    }
}
