/*
 * Defines the int codes for account kinds, plus an annotation that lets lint check that an Int
 * holds one of these codes. dimAccount takes the annotation on its type argument.
 */
package com.dalmeto.bfflogin.util

import androidx.annotation.IntDef

/**
 * Runtime retention keeps the annotation visible to reflection as well as to lint.
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    AccountType.NONE,
    AccountType.UNKNOWN,
    AccountType.MOBILE,
    AccountType.MAIL,
    AccountType.GUEST,
    AccountType.WECHAT,
    AccountType.FACEBOOK,
    AccountType.GOOGLE,
    AccountType.TWITTER,
    AccountType.LINE,
    AccountType.KAKAO,
    AccountType.GAMECENTER,
    AccountType.APPLE,
    AccountType.PSN,
    AccountType.UNION,
    AccountType.TAPTAP,
    AccountType.QQ
)
annotation class AccountType {
    companion object {
        const val NONE = -1
        const val UNKNOWN = 0
        const val MOBILE = 1
        const val MAIL = 2
        const val GUEST = 3
        const val WECHAT = 4
        const val FACEBOOK = 5
        const val GOOGLE = 6
        const val TWITTER = 7
        const val LINE = 8
        const val KAKAO = 9
        const val GAMECENTER = 10
        const val APPLE = 11
        const val PSN = 12
        const val UNION = 99
        const val TAPTAP = 14
        const val QQ = 0
    }
}
