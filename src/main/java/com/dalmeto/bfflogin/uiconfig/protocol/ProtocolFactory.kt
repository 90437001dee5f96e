/*
 * Supplies the protocol list for a ProtocolContext; newInstance returns a new OcProtocolFactory
 * for oversea contexts and a CnProtocolFactory otherwise.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import com.dalmeto.bfflogin.uiconfig.protocol.impl.CnProtocolFactory
import com.dalmeto.bfflogin.uiconfig.protocol.impl.OcProtocolFactory
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

interface ProtocolFactory {
    fun getProtocols(context: ProtocolContext): List<ProtocolInfo>
    companion object {
        fun newInstance(context: ProtocolContext): ProtocolFactory =
            if (context.isOversea) OcProtocolFactory() else CnProtocolFactory()
    }
}
