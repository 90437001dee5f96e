package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.util.application

/**
 * geetest v4 captcha_id of the build settings (developer_config.properties CAPTCHA_ID), used when
 * the server gives none.
 */
internal fun defaultCaptchaId(): String = ResUtils.getStringConfig(application, "CAPTCHA_ID", "")
