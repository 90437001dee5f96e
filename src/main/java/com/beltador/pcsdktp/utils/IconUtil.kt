/*
 * Resolves an account type number to its icon, first as a resource id and then as a Drawable.
 * Types 1 to 3 map to bundled mipmaps. Any other type is looked up among registered ILoginAuth
 * instances, with the guest icon as fallback. The Drawable variant prefers the file paths in the
 * UI config and otherwise falls back to the resource id.
 */
package com.beltador.pcsdktp.utils

import android.graphics.drawable.Drawable
import com.beltador.pcsdktp.BeltadorSDK
import com.beltador.pcsdktp.R
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.util.Apps

/**
 * Type 7 with no matching ILoginAuth, or with a null displayInfo or icon, gives account_guest.
 */
fun getAccountIconByType(accountType: Int) = when (accountType) {
    1 -> R.mipmap.account_phone
    2 -> R.mipmap.account_email
    3 -> R.mipmap.account_guest
    else -> XInterfaceManager.getInstances(ILoginAuth::class.java)
        .firstOrNull { it.accountType == accountType }
        ?.displayInfo
        ?.icon
} ?: R.mipmap.account_guest

fun getAccountDrawableByType(accountType: Int) : Drawable? {
    val config = BeltadorSDK.getUiConfig()
        ?: return Apps.getContext().getDrawable(getAccountIconByType(accountType))
    // Unknown types, a null decode or any exception all fall through to the resource icon below.
    return try {
        when (accountType) {
            1 -> Drawable.createFromPath(config.phoneIcon)
            2 -> Drawable.createFromPath(config.emailIcon)
            3 -> Drawable.createFromPath(config.guestIcon)
            else -> null
        }
    } catch (e: Exception) {
        null
    } ?: Apps.getContext().getDrawable(getAccountIconByType(accountType))
}
