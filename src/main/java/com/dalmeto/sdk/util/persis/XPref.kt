package com.dalmeto.sdk.util.persis

/**
 * The SDK's own stored values, kept in [findPersistence]. Kotlin callers use the properties or
 * the functions; both read the same keys.
 */
object XPref {
    /** The thread that opens the store: the log of a failed open reads settings, which find nothing yet. */
    @Volatile private var opener: Thread? = null
    private val persistence: Persistence by lazy {
        opener = Thread.currentThread()
        try { findPersistence() } finally { opener = null }
    }

    @JvmStatic fun getString(key: String, defValue: String?): String? =
        if (opener === Thread.currentThread()) defValue else persistence.getString(key, defValue)
    @JvmStatic fun putString(key: String, value: String?) = persistence.putString(key, value)

    /** A language type of I18n.Localization; -1 until one is saved. */
    @JvmStatic fun getLanguageType(): Int = persistence.getInt("languageType", -1)
    @JvmStatic fun setLanguageType(type: Int) = persistence.putInt("languageType", type)
    @JvmStatic fun getDeviceId(): String? = getString("deviceId", null)
    @JvmStatic fun setDeviceId(value: String?) = putString("deviceId", value)
    @JvmStatic fun getDoid(): String? = getString("doid", null)
    @JvmStatic fun setDoid(value: String?) = putString("doid", value)
    @JvmStatic fun getOaid(): String? = getString("oaid", null)
    @JvmStatic fun setOaid(value: String?) = putString("oaid", value)

    var languageType: Int
        @JvmName("languageType") get() = getLanguageType()
        @JvmName("languageType") set(value) = setLanguageType(value)
    var doid: String?
        @JvmName("doid") get() = getDoid()
        @JvmName("doid") set(value) = setDoid(value)
}
