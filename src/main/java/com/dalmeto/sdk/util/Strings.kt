/*
 * Validates email addresses, mainland China mobile numbers and ids with fixed patterns, and fixes
 * the locale used for case changes and formatting. The Strings object exposes the same checks as
 * static methods for Java callers.
 */
package com.dalmeto.sdk.util

import java.util.Locale

@JvmField
val REGEX_EMAIL=Regex("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+\$")
@JvmField
val REGEX_CHINA_MOBILE_NUM=Regex("^1[23456789]\\d{9}\$")
// Blank, all zeros/dashes, "unknown" or "null" (case-insensitive) count as invalid ids
@JvmField
val REGEX_INVALIDATE_ID=Regex("^(?i)\\s*|[0-]+|unknown|null$")

/**
 * With the locale fixed, the result does not depend on the device's default locale.
 */
fun String.lowercase()=lowercase(Locale.CHINA)
fun String.uppercase()=uppercase(Locale.CHINA)
/**
 * The fixed locale also sets the number formatting, such as the decimal separator.
 */
fun String.format(vararg args:Any?)=String.format(Locale.CHINA,this,*args)

/**
 * A null receiver returns false before any matching.
 */
fun CharSequence?.isEmail():Boolean{ return REGEX_EMAIL.matches(this ?:return false) }
/**
 * Requires exactly 11 digits, with 1 first and 2 to 9 second; "13800138000" matches, and "12" or
 * "10800138000" do not.
 */
fun CharSequence?.isChinaMobileNumber():Boolean{ return REGEX_CHINA_MOBILE_NUM.matches(this ?:return false) }
/**
 * A null id is invalid, "unknown" or "000" is invalid, and "abc123" is valid.
 */
fun String?.idValidate()=this?.let { !REGEX_INVALIDATE_ID.matches(it) } ?:false

/**
 * The functions above for callers that name them through Strings.
 */
object Strings {
    @JvmStatic fun lowercase(s: String) = s.lowercase()
    @JvmStatic fun uppercase(s: String) = s.uppercase()
    @JvmStatic fun isEmail(s: CharSequence?) = s.isEmail()
    @JvmStatic fun isChinaMobileNumber(s: CharSequence?) = s.isChinaMobileNumber()
}
