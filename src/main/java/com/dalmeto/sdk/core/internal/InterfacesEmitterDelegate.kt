/*
 * Property delegate that builds an asset-reading emitter on the first get and keeps it for later
 * gets; a set replaces whatever is held.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.XSpi
import com.dalmeto.sdk.util.Apps
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads the asset dir [XSpi.SPI_INTERFACES] unless another emitter was set.
 */
internal class InterfacesEmitterDelegate : ReadWriteProperty<Any?, LineTextEmitter> {
    private var emitter: LineTextEmitter? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): LineTextEmitter =
        emitter ?: AndroidAssetsTextEmitter(Apps.getContext(), XSpi.SPI_INTERFACES).also { emitter = it }

    /**
     * A set before the first get means the assets are never read.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LineTextEmitter) {
        emitter = value
    }
}
