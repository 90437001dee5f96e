package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.context.UiAdaptContext

/**
 * A context whose resources [adapter] has adapted: [UiAdapter.adapt] on the metrics first, then
 * [UiAdapter.reConfiguration].
 */
class DesignContext(base: Context, adapter: UiAdapter) : UiAdaptContext(base, {
    adapter.adapt(this)
    adapter.reConfiguration(this)
})
