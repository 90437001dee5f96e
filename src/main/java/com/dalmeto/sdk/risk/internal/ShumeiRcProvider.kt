package com.dalmeto.sdk.risk.internal

/**
 * 数美设备风控. 只在集成了数美 SDK (com.ishumei.smantifraud.SmAntiFraud) 时可用,
 * 未集成时 deviceId 为 null.
 */
object ShumeiRcProvider {
    private const val SDK = "com.ishumei.smantifraud.SmAntiFraud"

    val integrate: Boolean by lazy {
        try {
            Class.forName(SDK)
            true
        } catch (e: Throwable) {
            false
        }
    }

    /** 数美 boxId, 未集成或未取到时为 null */
    val deviceId: String?
        get() = if (!integrate) null else try {
            Class.forName(SDK).getMethod("getDeviceId").invoke(null) as String?
        } catch (e: Throwable) {
            null
        }

    fun init() {
        // Nothing to start here: the Shumei SDK, when packaged, is set up by its own initializer.
    }
}
