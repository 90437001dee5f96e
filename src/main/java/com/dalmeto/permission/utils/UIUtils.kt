/*
 * Decides whether the screen is landscape from the display's rotation and real pixel size. It
 * falls back to the resource configuration's orientation when no window manager is available or
 * reading the display throws.
 */
package com.dalmeto.permission.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.Surface
import android.view.WindowManager

/**
 * 判断当前屏幕是否是横屏模式
 */
fun isScreenLandscape(context: Context): Boolean {
    val windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    if (windowManager == null) {
        // 如果无法获取WindowManager，回退到使用配置
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    // Any exception raised while reading the display ends in the configuration-based answer
    // instead of propagating to the caller.
    return try {
        // 适配不同API版本
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+ 使用新的API
            context.display ?: windowManager.defaultDisplay
        } else {
            // API < 30 使用旧的API
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay
        }
        // A rotation of 90 or 270 degrees counts as landscape on its own; for 0 or 180 the real
        // size decides, so 1920x1080 returns true and 1080x1920 returns false.
        val rotation = display.rotation
        val size = Point()
        display.getRealSize(size)
        val width = size.x
        val height = size.y
        // 判断屏幕方向
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // 旋转了90度或270度，视为横屏
            true
        } else {
            // 未旋转或旋转了180度，按宽高判断
            width > height
        }
    } catch (e: Exception) {
        // 异常情况下回退到使用配置
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
