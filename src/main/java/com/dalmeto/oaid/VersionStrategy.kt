/*
 * Reports the sdk version and whether a certificate is needed.
 */
package com.dalmeto.oaid

/**
 * oaid 版本匹配策略
 */
interface VersionStrategy {
    fun matches(): Boolean
    val version: String
    val needCert: Boolean get() = false
}
