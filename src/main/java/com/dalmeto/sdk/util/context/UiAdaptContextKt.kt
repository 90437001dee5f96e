/*
 * Factory that wraps a base context in a UiAdaptContext built with the given resource initializer.
 */
@file:JvmName("UiAdaptContextKt")

package com.dalmeto.sdk.util.context

import android.content.Context

fun adaptContext(context: Context, initializer: Context.() -> Context) = UiAdaptContext(context, initializer)
