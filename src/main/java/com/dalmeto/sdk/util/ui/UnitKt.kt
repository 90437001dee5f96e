/*
 * Converts dp and sp values to whole pixels from a context's current DisplayMetrics, so results
 * follow any density a transformer has set. The Dialog, Window and View variants pass the call to
 * their context. Results truncate toward zero: with density 2.75, 5 dp becomes 13 px. The Int.dp,
 * px and sp properties only wrap the number in a Dimen.
 */
@file:JvmName("UnitKt")

package com.dalmeto.sdk.util.ui

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.Window

/** 以[dp]为单位 */
val Int.dp: Dimen get() = Dimen.Dp(this)

/** 以[px]为单位 */
val Int.px: Dimen get() = Dimen.Px(this)

/** 以[sp]为单位 */
val Int.sp: Dimen get() = Dimen.Sp(this)

fun Context.dp(value: Int): Int = (resources.displayMetrics.density * value).toInt()
fun Dialog.dp(value: Int): Int = context.dp(value)
fun Window.dp(value: Int): Int = context.dp(value)
fun View.dp(value: Int): Int = context.dp(value)


fun Context.dp(value: Float): Int = (resources.displayMetrics.density * value).toInt()
fun Dialog.dp(value: Float): Int = context.dp(value)
fun Window.dp(value: Float): Int = context.dp(value)
fun View.dp(value: Float): Int = context.dp(value)

fun Context.sp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics).toInt()
fun Dialog.sp(value: Float): Int = context.sp(value)
fun Window.sp(value: Float): Int = context.sp(value)
fun View.sp(value: Float): Int = context.sp(value)
