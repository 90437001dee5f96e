/*
 * Forwards account type, display info, the auth request and logout to the wrapped login method.
 * The class is open and its overrides stay open, so a subclass can replace one member and keep
 * delegating the rest.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth

/**
 * A login method that hands everything to [base]; subclasses change parts.
 */
internal open class ILoginAuthWrapper(private val base: ILoginAuth) : ILoginAuth {
    override val accountType: Int get() = base.accountType
    override val displayInfo: AuthDisplayInfo get() = base.displayInfo
    override suspend fun requestAuth(): AuthResult = base.requestAuth()
    override fun logout() = base.logout()
}
