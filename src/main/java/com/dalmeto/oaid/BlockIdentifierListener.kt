/*
 * Adapts a Kotlin lambda to IdentifierListener, passing each onSupport call's arguments straight
 * to it.
 */
package com.dalmeto.oaid

class BlockIdentifierListener(private val block: (isSupported: Boolean, supplier: IdSupplier) -> Unit) : IdentifierListener {

    override fun onSupport(isSupported: Boolean, supplier: IdSupplier) {
        block(isSupported, supplier)
    }
}
