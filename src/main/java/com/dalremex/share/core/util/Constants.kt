/*
 * Maps integer language codes to the language tag strings used elsewhere; only LANGUAGE_MAP and
 * LOCAL_SYSTEM are visible outside this file, and the other codes stay private.
 */
package com.dalremex.share.core.util

/**
 * Has no entry in LANGUAGE_MAP, so looking this code up there returns null.
 */
const val LOCAL_SYSTEM: Int = 0x0
private const val LOCAL_EN: Int = 0x1
private const val LOCAL_CN: Int = 0x2
private const val LOCAL_TW: Int = 0x3
private const val LOCAL_KOREA: Int = 0x4
private const val LOCAL_JAPAN: Int = 0x5
private const val LOCAL_VN: Int = 0x6
private const val LOCAL_GERMAN: Int = 0x7
private const val LOCAL_FR: Int = 0x8
private const val LOCAL_SPAIN: Int = 0x9
private const val LOCAL_PT: Int = 0x0a
private const val LOCAL_IT: Int = 0x0b
private const val LOCAL_ID: Int = 0x0c
private const val LOCAL_TR: Int = 0x0d

val LANGUAGE_MAP: Map<Int, String> = mapOf(
    LOCAL_EN to "en",
    LOCAL_CN to "zh-cn",
    LOCAL_TW to "zh-tw",
    LOCAL_KOREA to "ko",
    LOCAL_JAPAN to "jp",
    LOCAL_VN to "vn",
    LOCAL_GERMAN to "de",
    LOCAL_FR to "fr",
    LOCAL_SPAIN to "es",
    LOCAL_PT to "pt",
    LOCAL_IT to "it",
    LOCAL_ID to "id",
    LOCAL_TR to "th"
)
