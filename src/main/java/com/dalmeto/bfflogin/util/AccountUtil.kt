/*
 * Masks account strings for display, picking the mask by what the text looks like: mobile number,
 * email, G_ id or other text.
 */
package com.dalmeto.bfflogin.util

import com.dalmeto.sdk.util.Strings

/**
 * Only MOBILE, MAIL and GUEST are masked; every other type returns the account unchanged, null
 * included.
 */
fun dimAccount(account: String?, @AccountType accountType: Int, needBehind: Boolean = true) =
    when (accountType) {
        AccountType.MOBILE -> account.dim(needBehind)
        AccountType.MAIL -> account.dim(needBehind)
        AccountType.GUEST -> account.dim(needBehind)
        else -> account
    }

fun String?.dim(needBehind: Boolean = true): String {
    val account = this
    return when {
        account.isNullOrEmpty() -> {
            "****"
        }
        // An 11-character number keeps its first 3 and last 4 characters: 13812345678 becomes
        // 138****5678.
        Strings.isChinaMobileNumber(account) -> {
            account.substring(0, 3) + "****" + account.substring(7)
        }
        Strings.isEmail(account) -> {
            val list = account.split("@")
            val p1 = list[0]
            val p2 = list[1]
            val prefix = if (p1.length >= 3) p1.substring(0, 3) else p1
            if (needBehind)
                "$prefix****@$p2"
            else
                "$prefix****"
        }
        account.startsWith("G_") -> {
            if (account.length < 6) {
                account
            } else {
                val p1 = account.substring(0, 6)
                "$p1****"
            }
        }
        else -> {
            val prefix = if (account.length > 3) account.substring(0, 3) else account
            prefix + "****"
        }
    }
}
