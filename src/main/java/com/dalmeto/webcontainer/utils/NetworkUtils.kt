package com.dalmeto.webcontainer.utils

import android.content.Context
import android.net.ConnectivityManager

/* The network kinds the page gets in onNetworkStatusChange. */
val NET_TYPE_UNKNOWN = -1
val NET_TYPE_UNREACHABLE = 0
val NET_TYPE_WIFI = 1
val NET_TYPE_MOBILE = 2

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return manager?.activeNetworkInfo?.isConnected == true
}

/** ConnectivityManager.TYPE_* of the active network, -1 without one. */
@Suppress("DEPRECATION")
fun getNetworkType(context: Context): Int {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return manager?.activeNetworkInfo?.type ?: -1
}
