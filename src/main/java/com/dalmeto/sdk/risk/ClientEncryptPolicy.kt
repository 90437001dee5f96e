/*
 * Encrypts a request only when the risk init params don't ask for clear text and the wrapped
 * policy agrees.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.EncryptPolicy
import okhttp3.Request

/**
 * 风控接口的加密策略: 服务端下发明文 (ccr) 时不加密, 否则按原策略
 */
internal class ClientEncryptPolicy(private val delegate: EncryptPolicy) : EncryptPolicy {
    override fun encrypt(request: Request): Boolean =
        !RiskCtrl.initParams().clearText && delegate.encrypt(request)
}
