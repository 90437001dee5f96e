/*
 * Selects which status-bar appearance edgeToEdge applies.
 */
package com.dalmeto.sdk.util.widget

/**
 * 状态栏的字体显示颜色
 */
enum class StatusMode {
    LIGHT, DARK
}
