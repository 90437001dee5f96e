/*
 * Factories for device ids: a locally generated id kept in XPref, the Android ID from
 * Settings.Secure, the stored oaid, and DoidFactoryImpl.
 */
package com.dalmeto.sdk.risk.internal

import android.annotation.SuppressLint
import android.provider.Settings
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.persis.XPref
import java.util.UUID

/**
 * 本机生成并持久化的设备 id (paper_device_id)
 */
val puidFactory: PuidFactory = PuidFactory

object PuidFactory : TypeFactory<String> {
    /**
     * Synchronized so two first calls can't each generate and store a different UUID. Later calls
     * return the stored one.
     */
    @Synchronized
    override fun create(): String =
        XPref.getString("RISK_PUID", null) ?: UUID.randomUUID().toString().also { XPref.putString("RISK_PUID", it) }
}

@Deprecated("No more synthetic ids are used")
internal fun getDeviceIdFactory(): TypeFactory<String> = puidFactory

@SuppressLint("HardwareIds")
internal fun getAndroidIdFactory(): TypeFactory<String?> = TypeFactory {
    // May return null, hence TypeFactory<String?>.
    Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
}

/** OaidProvider 取到的 oaid */
internal fun getOaidFactory(): TypeFactory<String> = TypeFactory { XPref.getOaid() }

internal fun getDoidFactory(): TypeFactory<String> = DoidFactoryImpl
