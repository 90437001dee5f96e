/*
 * A BroadcastReceiver that hands each received intent, unread, to the listener given at
 * construction.
 */
package com.dalmeto.webcontainer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells the listener of each connectivity change.
 */
class NetworkConnectionBroadcast(private val listener: OnNetworkChangeListener) : BroadcastReceiver() {

    /**
     * A fun interface, so a Kotlin lambda can serve as the listener.
     */
    fun interface OnNetworkChangeListener {
        fun onChange(intent: Intent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onChange(intent)
    }
}
