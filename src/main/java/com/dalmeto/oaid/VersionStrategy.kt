package com.dalmeto.oaid

/**
 * oaid 版本匹配策略
 */
interface VersionStrategy {
    fun matches(): Boolean
    fun getVersion(): String
    /**
     * No cert by default. Oaid reads this once and caches it.
     */
    fun getNeedCert() = false
}
