package com.dalmeto.sdk.core.annotation

/**
 * 忽略短时间内重复点击,[debounce] 单位毫秒
 * ignores rapid repeated clicks,[debounce] unit ms
 *
 */
annotation class UiRouter(val debounce: Int = 500) {
    companion object {
        /**
         * A missing or non-Int "debounce" entry falls back to the 500 ms default.
         */
        fun of(params: Map<String, *>) = UiRouter(params.get("debounce") as? Int ?: 500)
    }
}
