package com.dalmeto.sdk.util.interfaces

/**
 * Told when the app comes to the front (true) or goes to the back (false).
 */
fun interface OnStageChangedListener {
    fun onStageChanged(frontStage: Boolean)
}
