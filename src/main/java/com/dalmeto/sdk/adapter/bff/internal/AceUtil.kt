/*
 * Returns the detected emulator's name, or null when none is reported or the lookup throws.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.dalmeto.sdk.ac.AcManager

object AceUtil {
    fun getEmulatorName(): String? {
        return try {
            AcManager.emulateInfo()?.name
        } catch (t: Throwable) {
            null
        }
    }
}
