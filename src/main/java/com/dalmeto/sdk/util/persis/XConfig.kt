/*
 * Reads the oversea-channel flag from the SDK config on every call, so the property and the
 * function always agree.
 */
package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.base.constant.ConfigName
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.util.application

/**
 * Build settings read through ResUtils.
 */
object XConfig {
    @JvmStatic fun getOversea(): Boolean = ResUtils.getBooleanConfig(application, ConfigName.SDK_OVERSEA_CHANNEL)

    val oversea: Boolean @JvmName("oversea") get() = getOversea()
}
