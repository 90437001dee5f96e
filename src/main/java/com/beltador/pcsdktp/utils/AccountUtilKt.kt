/*
 * Masks account strings for display and tells whether a history entry is the usual account.
 * dimAccount decides by account type whether to mask at all. The private dim extension picks a
 * pattern from the string's shape, and the LoginHistory overload feeds its own fields into the
 * same path.
 */
@file:JvmName("AccountUtilKt")

package com.beltador.pcsdktp.utils

import com.beltador.gamelib.utils.StringUtils
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.paperlogin.AccountDAO

// Only account types 1, 2 and 3 are masked; any other type is shown as it is
fun dimAccount(account: String?, type: Int, needBehind: Boolean = true): String? {
    return when (type) {
        1, 2, 3 -> {
            account.dim(needBehind)
        }
        else -> account
    }
}

private fun String?.dim(needBehind: Boolean = true): String {
    // A null or empty account still yields a mask, never null.
    if (this.isNullOrEmpty()) return "****"
    if (StringUtils.isChinaPhoneLegal(this))
        // A legal China phone keeps its first three characters and everything from index 7, so
        // 13812345678 becomes 138****5678.
        return "${this.substring(0, 3)}****${this.substring(7)}"
    if (StringUtils.isEmail(this)) {
        val split = this.split("@")
        return "${
            if (split[0].length >= 3)
                split[0].substring(0, 3) else split[0]
        }****${if (needBehind) "@${split[1]}" else ""}"
    }
    if (this.startsWith("G_")) {
        // Accounts starting with G_ keep six characters, so G_1234567 becomes G_1234****, while
        // strings shorter than six are returned unmasked.
        if (this.length < 6) return this
        return "${this.substring(0, 6)}****"
    }
    // Any other string keeps up to three characters, so abcdef becomes abc****.
    return "${
        if (this.length > 3)
            this.substring(0, 3) else this
    }****"
}

@JvmOverloads
fun LoginHistory.dimAccount(needBehind: Boolean = true): String? {
    return dimAccount(account, accountType, needBehind)
}

val LoginHistory?.isUsual: Boolean
    get() {
        if (this == null) return false
        // The entry counts as usual when its nid equals the value AccountDAO reports as the usual
        // account.
        return nid == AccountDAO.getUsuallyAccount()
    }
