/*
 * Persistence backed by a named private SharedPreferences file. Every typed put, remove and set
 * goes through one private put that chooses the editor method from the runtime type and commits
 * synchronously. Double has no native SharedPreferences slot, so it is stored as a string and
 * parsed back by getDouble. Any other type throws UnsupportedOperationException.
 */
package com.dalmeto.sdk.util.persis

import android.content.Context
import android.content.SharedPreferences

class AndroidPersistence(val context: Context, val name: String) : Persistence {
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun put(key: String, value: Any?) {
        sp.edit().also {
            when (value) {
                // A null value removes the key; remove and putString(key, null) both depend on
                // this.
                null -> it.remove(key)
                is Int -> it.putInt(key, value)
                is Long -> it.putLong(key, value)
                is String -> it.putString(key, value)
                is Boolean -> it.putBoolean(key, value)
                is Float -> it.putFloat(key, value)
                // Double 以字符串保存，由 getDouble 解析
                is Double -> it.putString(key, value.toString())
                else -> throw UnsupportedOperationException("unsupported put value with type: ${value.javaClass}")
            }
        }.commit()
    }

    override fun getString(key: String, defValue: String?): String? = sp.getString(key, defValue)
    override fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = sp.getFloat(key, defValue)
    /**
     * Parses the stored string, so "1.5" gives 1.5, while a missing key or text such as "abc"
     * gives defValue.
     */
    override fun getDouble(key: String, defValue: Double): Double = sp.getString(key, null)?.toDoubleOrNull()
            ?: defValue

    override fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    override fun putString(key: String, value: String?) = put(key, value)
    override fun putInt(key: String, value: Int) = put(key, value)
    override fun putLong(key: String, value: Long) = put(key, value)
    override fun putFloat(key: String, value: Float) = put(key, value)
    override fun putDouble(key: String, value: Double) = put(key, value)
    override fun putBoolean(key: String, value: Boolean) = put(key, value)

    override fun remove(key: String) = put(key, null)

    /**
     * Raw stored values are returned here and by get, so a Double appears as its String form.
     */
    override fun getAll(): Map<String, Any?> = sp.all
    override fun get(key: String): Any? = sp.all[key]
    override fun set(key: String, value: Any?) {
        put(key, value)
    }

}
