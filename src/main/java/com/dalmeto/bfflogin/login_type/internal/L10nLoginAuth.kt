/*
 * Runs the wrapped method's auth request with the given Locale as the JVM-wide default, then
 * restores the previous default even if the request throws or is cancelled.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth

import java.util.Locale

internal open class L10nLoginAuth(base: ILoginAuth, private val locale: Locale) : ILoginAuthWrapper(base) {

    override suspend fun requestAuth(): AuthResult {
        Locale.getDefault().let {
            Locale.setDefault(locale)
            try {
                return super.requestAuth()
            } finally {
                Locale.setDefault(it)
            }
        }
    }
}
