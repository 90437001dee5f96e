package com.dalmeto.sdk.doid

import java.util.UUID

/**
 * Device DOID made on the device, for when the server gives none.
 */
object Doid {
    /**
     * The same device id always gives the same DOID; no id gives a random one.
     */
    @JvmStatic
    fun createByDevice(deviceId: String?): String =
        (deviceId?.let { UUID.nameUUIDFromBytes(it.toByteArray()) } ?: UUID.randomUUID()).toString()
}
