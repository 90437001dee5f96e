/*
 * Delegates to the first entry of a fixed list, newest version first, whose matches() is true,
 * with NoMatchedVersionStrategy as the last entry.
 */
package com.dalmeto.oaid.impl

import com.dalmeto.oaid.VersionStrategy

/**
 * The first known sdk version that matches, newest first; [NoMatchedVersionStrategy] when none does.
 */
class DefaultVersionStrategy : VersionStrategy {
    /**
     * lazy, so the matches() checks run once, on the first read of any member, and the pick is
     * kept.
     */
    private val matched: VersionStrategy by lazy {
        listOf(
            InnerVersionStrategy.V2501, InnerVersionStrategy.V2200, InnerVersionStrategy.V2100,
            InnerVersionStrategy.V2000, InnerVersionStrategy.V1201, InnerVersionStrategy.V1100,
            InnerVersionStrategy.V1030, InnerVersionStrategy.V1029, InnerVersionStrategy.V1027,
            InnerVersionStrategy.V1026, InnerVersionStrategy.V1025, InnerVersionStrategy.V1023,
            InnerVersionStrategy.V1022, InnerVersionStrategy.V1013, InnerVersionStrategy.V1010,
            InnerVersionStrategy.V1009, NoMatchedVersionStrategy()
        ).first { it.matches() }
    }

    /**
     * False only when the fallback was picked.
     */
    override fun matches(): Boolean = matched !is NoMatchedVersionStrategy

    override val version: String
        get() = matched.version

    override val needCert: Boolean
        get() = matched.needCert
}
