/*
 * Wraps an IdentifierListener so that a limited supplier can first ask for OAID permission. A
 * supplier that is not limited, or cannot request permission, is forwarded unchanged. On denial or
 * ask-again, the original result is forwarded. On grant, SDK init runs again through the
 * integration factory with this wrapper as the listener, so the new result comes back through
 * onSupport.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IPermissionCallback
import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.OaidLog

internal class PermissionCompatIdentifierListener(
    private val context: Context,
    private val listener: IdentifierListener
) : IdentifierListener {

    /**
     * Volatile so a write from the permission callback is seen by later onSupport calls on other
     * threads; once true, every result is forwarded without asking again.
     */
    @Volatile
    var permissionRequested = false

    override fun onSupport(isSupported: Boolean, supplier: IdSupplier) {
        if (permissionRequested) {
            listener.onSupport(isSupported, supplier)
        } else {
            if (supplier.isLimited) {
                if (supplier.isSupportRequestOAIDPermission) {
                    supplier.requestOAIDPermission(
                        context,
                        object : IPermissionCallback {
                            override fun onAskAgain(permissions: MutableList<String>?) {
                                listener.onSupport(isSupported, supplier)
                                OaidLog.d("onAskAgain:$permissions")
                            }

                            override fun onDenied(permissions: MutableList<String>?) {
                                listener.onSupport(isSupported, supplier)
                                OaidLog.d("onDenied:$permissions")
                            }

                            override fun onGranted(permissions: Array<out String>?) {
                                // Set before re-initializing so that the nested onSupport forwards
                                // directly instead of starting another permission request.
                                permissionRequested = true
                                // Debug is always passed as true here, and the wrapper, not the
                                // inner listener, receives the new callback.
                                val error = Oaid.integrationFactory.create(Oaid.version)
                                    .onInitSdk(context, true, this@PermissionCompatIdentifierListener)
                                // Success codes forward nothing at this point and leave delivery
                                // to the re-initialization's callback; every other code still
                                // gives the caller exactly one onSupport.
                                ErrorCode.of(error).apply {
                                    when (this) {
                                        ErrorCode.INIT_OK_SYNC, ErrorCode.INIT_OK_ASYNC -> {
                                        }
                                        else -> {
                                            // init failed: report the default supplier
                                            listener.onSupport(IdSupplier.Default.isSupported, IdSupplier.Default)
                                        }
                                    }
                                }
                                OaidLog.d("onGranted:${permissions.contentToString()}")
                            }
                        })
                } else {
                    listener.onSupport(isSupported, supplier)
                }
            } else {
                listener.onSupport(isSupported, supplier)
            }
        }
    }
}
