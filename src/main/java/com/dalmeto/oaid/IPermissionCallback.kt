package com.dalmeto.oaid

/**
 * Result of [IdSupplier.requestOAIDPermission]; same methods as the sdk's permission callback, which
 * a proxy forwards to.
 */
interface IPermissionCallback {
    fun onGranted(permissions: Array<out String>?)

    fun onDenied(permissions: MutableList<String>?)

    fun onAskAgain(permissions: MutableList<String>?)
}
