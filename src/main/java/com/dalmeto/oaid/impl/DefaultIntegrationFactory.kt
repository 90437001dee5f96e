package com.dalmeto.oaid.impl

import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.internal.IntegrationV1009
import com.dalmeto.oaid.internal.IntegrationV1013
import com.dalmeto.oaid.internal.IntegrationV1022
import com.dalmeto.oaid.internal.IntegrationV1026
import com.dalmeto.oaid.internal.IntegrationV2000

/**
 * Picks the integration of the sdk version found by the version strategy; no (or an unknown) version
 * gives [UnknownIntegrationFactory].
 */
class DefaultIntegrationFactory : Integration.Factory {
    override fun create(version: String): Integration = when (version) {
        "1.0.9", "1.0.10" -> IntegrationV1009
        "1.0.13" -> IntegrationV1013
        "1.0.22", "1.0.23", "1.0.25" -> IntegrationV1022
        "1.0.26", "1.0.27", "1.0.29", "1.0.30", "1.1.0", "1.2.1" -> IntegrationV1026
        "2.0.0", "2.1.0", "2.2.0", "2.5.1" -> IntegrationV2000
        else -> UnknownIntegrationFactory(version)
    }
}
