/*
 * Holds an editable copy of the size and density fields of a DisplayMetrics, including the
 * noncompat ones, so transforms can change them and write them back. from turns a DisplayMetrics
 * into a proxy, while newDisplayMetrics and setTo(DisplayMetrics) turn the proxy back; each goes
 * through Gsons.convert with a TypeToken of the target type. A typical round trip is from(dm),
 * then edit fields, then setTo(dm).
 */
package com.dalmeto.sdk.util.ui

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.Gsons

/** 支持[gson][Gsons]序列化的[DisplayMetrics] */
class DisplayMetricsProxy {
    var widthPixels: Int = 0
    var heightPixels: Int = 0
    var density: Float = 0f
    var densityDpi: Int = 0
    var scaledDensity: Float = 0f
    var xdpi: Float = 0f
    var ydpi: Float = 0f
    var noncompatWidthPixels: Int = 0
    var noncompatHeightPixels: Int = 0
    var noncompatDensity: Float = 0f
    var noncompatDensityDpi: Int = 0
    var noncompatScaledDensity: Float = 0f
    var noncompatXdpi: Float = 0f
    var noncompatYdpi: Float = 0f

    /**
     * Writes this proxy's values into the existing dm, so anything already holding dm sees the new
     * values.
     */
    fun setTo(dm: DisplayMetrics) {
        val type = object : TypeToken<DisplayMetrics>() {}.type
        dm.setTo(Gsons.convert(this, type) as DisplayMetrics?)
    }

    /**
     * Copies each of the fourteen fields from o directly, without Gson conversion, so a field
     * added to the class must also be added here.
     */
    fun setTo(o: DisplayMetricsProxy) {
        widthPixels = o.widthPixels
        heightPixels = o.heightPixels
        density = o.density
        densityDpi = o.densityDpi
        scaledDensity = o.scaledDensity
        xdpi = o.xdpi
        ydpi = o.ydpi
        noncompatWidthPixels = o.noncompatWidthPixels
        noncompatHeightPixels = o.noncompatHeightPixels
        noncompatDensity = o.noncompatDensity
        noncompatDensityDpi = o.noncompatDensityDpi
        noncompatScaledDensity = o.noncompatScaledDensity
        noncompatXdpi = o.noncompatXdpi
        noncompatYdpi = o.noncompatYdpi
    }

    fun newDisplayMetrics(): DisplayMetrics {
        val type = object : TypeToken<DisplayMetrics>() {}.type
        // The !! throws NullPointerException when the conversion yields null.
        return (Gsons.convert(this, type) as DisplayMetrics?)!!
    }

    companion object {
        fun from(dm: DisplayMetrics): DisplayMetricsProxy {
            val type = object : TypeToken<DisplayMetricsProxy>() {}.type
            return (Gsons.convert(dm, type) as DisplayMetricsProxy?)!!
        }
    }
}
