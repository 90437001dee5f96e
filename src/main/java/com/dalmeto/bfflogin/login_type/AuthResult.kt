package com.dalmeto.bfflogin.login_type

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a login method's requestAuth gives: code 0 and the third-party credentials ([OAuth]), an error
 * ([ErrorAuth]), or [IGNORE] when the method shows its own page instead.
 */
open class AuthResult(val code: Int, val info: String? = null, val data: Any? = null) {
    companion object {
        @JvmField
        val IGNORE = AuthResult(-3, "ignore")
    }
}

class ErrorAuth(code: Int, info: String?) : AuthResult(code, info)

/**
 * Third-party credentials, exchanged for a login by LoginAuthUtil.oauthLogin.
 */
class OAuth(val accountType: Int, val json: String, val openId: String, val token: String) : AuthResult(0, null, json) {
    var userName: String? = null
}

/**
 * Icon and name of a login method in the login-type list.
 */
open class AuthDisplayInfo {
    @get:DrawableRes
    open val icon: Int = 0

    @get:StringRes
    open val description: Int = 0

    open val enable: Boolean get() = true

    companion object {
        @JvmStatic
        fun obtain(@DrawableRes iconRes: Int, @StringRes descriptionRes: Int): AuthDisplayInfo = object : AuthDisplayInfo() {
            override val icon = iconRes
            override val description = descriptionRes
        }
    }
}
