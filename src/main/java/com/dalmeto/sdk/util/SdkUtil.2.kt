package com.dalmeto.sdk.util

import android.content.res.Configuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Only Configuration values from SdkUtil.flow reach block; collection lasts until scope is
 * cancelled or the flow ends.
 */
fun onConfigurationChanged(scope: CoroutineScope, block: suspend (Configuration) -> Unit) {
    scope.launch {
        SdkUtil.flow.filterIsInstance<Configuration>()
            .collect {
                block.invoke(it)
            }
    }
}
