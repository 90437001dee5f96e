package com.dalmeto.oaid

/**
 * Result of [Oaid.init]: whether the device supports the ids, and the supplier to read them from.
 */
interface IdentifierListener {
    fun onSupport(isSupported: Boolean, supplier: IdSupplier)
}
