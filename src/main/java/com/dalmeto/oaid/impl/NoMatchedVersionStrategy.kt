/*
 * Fallback with an empty version whose matches() always returns true.
 */
package com.dalmeto.oaid.impl

import com.dalmeto.oaid.VersionStrategy

/**
 * 没有匹配到任何版本
 *
 */
internal class NoMatchedVersionStrategy : VersionStrategy {
    override val version: String = ""
    override fun matches(): kotlin.Boolean = true
}
