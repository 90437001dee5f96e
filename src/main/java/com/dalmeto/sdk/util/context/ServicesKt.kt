/*
 * Typed shortcuts for Android system services: one generic getter casts the result of
 * getSystemService to the requested type, and four properties use it, looking the service up again
 * on every read.
 */
@file:JvmName("ServicesKt")

package com.dalmeto.sdk.util.context

import android.app.AlarmManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.LayoutInflater
import android.view.WindowManager

inline fun<reified T> Context.systemService(name: String): T = getSystemService(name) as T

val Context.windowManager get() = systemService<WindowManager>(Context.WINDOW_SERVICE)
val Context.layoutInflater get() = systemService<LayoutInflater>(Context.LAYOUT_INFLATER_SERVICE)
val Context.alarmManager get() = systemService<AlarmManager>(Context.ALARM_SERVICE)
val Context.displayManager get() = systemService<DisplayManager>(Context.DISPLAY_SERVICE)
