/*
 * Public factory that returns an AutoLazyFind, so the finder re-runs once its View is detached.
 */
package com.dalmeto.sdk.util.internal.view

import android.view.View

fun <T : View> autoFind(initializer: () -> T): Lazy<T> = AutoLazyFind(initializer)
