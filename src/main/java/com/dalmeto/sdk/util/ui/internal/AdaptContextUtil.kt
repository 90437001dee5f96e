/*
 * Builds a UI context whose display metrics are a checked copy of the caller's, and turns
 * Configuration and DisplayMetrics differences into readable log text. createBaseUiContext copies
 * the context's metrics and repairs two cases. When either side of the size is not positive, it
 * takes size and density from currentWindowMetrics. When densityDpi is not positive, it takes a
 * fallback value. It then writes the result into a fresh configuration context. Both diffToString
 * extensions return comma-separated "name:receiver->argument" entries, and return an empty string
 * when nothing is listed.
 */
package com.dalmeto.sdk.util.ui.internal

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.currentWindowMetrics

import okhttp3.internal.toHexString

fun Context.createBaseUiContext(): Context {
    val baseMetrics = getAndCheckMetrics(this)
    val baseUIContext = createConfigurationContext(this.resources.configuration)
    // setTo overwrites the new context's own DisplayMetrics object in place, so later reads
    // through its resources see the checked values.
    baseUIContext.resources.displayMetrics.setTo(baseMetrics)
    return baseUIContext
}

private fun getAndCheckMetrics(context: Context): DisplayMetrics {
    // Works on a copy, so the caller's resources keep their metrics unchanged.
    val rawMetrics = DisplayMetrics()
    rawMetrics.setTo(context.resources.displayMetrics)

    // A size of zero or less in either dimension replaces width, height and density together;
    // densityDpi and scaledDensity are left as they were.
    if (rawMetrics.widthPixels <= 0 || rawMetrics.heightPixels <= 0) {
        val fixHw = context.currentWindowMetrics()
        rawMetrics.widthPixels = fixHw.width
        rawMetrics.heightPixels = fixHw.height
        rawMetrics.density = fixHw.density
        UtilLog.w("Metrics apply: $fixHw")
    }

    // Checked after the size fix, because that fix never sets densityDpi.
    if (rawMetrics.densityDpi <= 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the device's stable density is used; older versions use the system
            // resources' densityDpi.
            rawMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        } else {
            rawMetrics.densityDpi = Resources.getSystem().displayMetrics.densityDpi
        }

        UtilLog.w("Metrics DensityDpi: $rawMetrics")
    }
    return rawMetrics
}

fun Configuration.diffToString(
    o: Configuration,
    diff: Int = 0
): String {
    // A caller-supplied nonzero mask is used as given, so entries can appear for bits whose fields
    // are actually equal; with 0 the mask comes from Configuration.diff.
    val change = if (diff != 0) {
        diff
    } else {
        this.diff(o)
    }
    val list = mutableListOf<String>()
    // Each block tests one bit of the mask. For example, a mask with CONFIG_ORIENTATION and
    // CONFIG_UI_MODE set yields "orientation:1->2, uiMode:0x11->0x21", in the order the blocks
    // appear.
    if (change and ActivityInfo.CONFIG_MCC != 0) {
        list.add("mcc:${mcc}->${o.mcc}")
    }
    if (change and ActivityInfo.CONFIG_MNC != 0) {
        list.add("mnc:${mnc}->${o.mnc}")
    }
    if (change and ActivityInfo.CONFIG_LOCALE != 0) {
        list.add("locale:{$locale}->${o.locale}")
        // locales only exists from API 24, so it is added as a second entry under the same locale
        // bit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.add("locales:{$locales}->${o.locales}")
        }
    }


    if (change and ActivityInfo.CONFIG_DENSITY != 0) {
        list.add("densityDpi:${densityDpi}->${o.densityDpi}")
    }

    if (change and ActivityInfo.CONFIG_LAYOUT_DIRECTION != 0) {
        list.add("layoutDirection:${layoutDirection}->${o.layoutDirection}")
    }

    if (change and ActivityInfo.CONFIG_FONT_SCALE != 0) {
        list.add("fontScale:${fontScale}->${o.fontScale}")
    }

    // The && short-circuits, so fontWeightAdjustment is read only on API 31 and up.
    if (change and ActivityInfo.CONFIG_FONT_WEIGHT_ADJUSTMENT != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        list.add("fontWeightAdjustment:${fontWeightAdjustment}->${o.fontWeightAdjustment}")
    }



    if (change and ActivityInfo.CONFIG_TOUCHSCREEN != 0) {
        list.add("touchscreen:${touchscreen}->${o.touchscreen}")
    }


    if (change and ActivityInfo.CONFIG_KEYBOARD != 0) {
        list.add("keyboard:${keyboard}->${o.keyboard}")
    }

    if (change and ActivityInfo.CONFIG_KEYBOARD_HIDDEN != 0) {
        // One bit covers three fields, so each is compared and only the differing ones are listed;
        // the bit alone may produce no entry.
        if (keyboardHidden != o.keyboardHidden) {
            list.add("keyboardHidden:${keyboardHidden}->${o.keyboardHidden}")
        }
        if (hardKeyboardHidden != o.hardKeyboardHidden) {
            list.add("hardKeyboardHidden:${hardKeyboardHidden}->${o.hardKeyboardHidden}")
        }
        if (navigationHidden != o.navigationHidden) {
            list.add("navigationHidden:${navigationHidden}->${o.navigationHidden}")
        }
    }

    if (change and ActivityInfo.CONFIG_NAVIGATION != 0) {
        list.add("navigation:${navigation}->${o.navigation}")
    }

    if (change and ActivityInfo.CONFIG_ORIENTATION != 0) {
        list.add("orientation:${orientation}->${o.orientation}")
    }
    if (change and ActivityInfo.CONFIG_SCREEN_LAYOUT != 0) {
        // toHexString prints without a prefix, so a literal 0x is added for these bit-field
        // values.
        list.add("screenLayout:0x${screenLayout.toHexString()}->0x${o.screenLayout.toHexString()}")
    }

    // colorMode is read only on API 26 and up.
    if (change and ActivityInfo.CONFIG_COLOR_MODE != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        list.add("colorMode:0x${colorMode.toHexString()}->0x${o.colorMode.toHexString()}")
    }

    if (change and ActivityInfo.CONFIG_UI_MODE != 0) {
        list.add("uiMode:0x${uiMode.toHexString()}->0x${o.uiMode.toHexString()}")
    }
    if (change and ActivityInfo.CONFIG_SCREEN_SIZE != 0) {
        // Width and height share one bit and are compared individually, as with the keyboard
        // fields.
        if (screenWidthDp != o.screenWidthDp) {
            list.add("screenWidthDp:${screenWidthDp}->${o.screenWidthDp}")
        }
        if (screenHeightDp != o.screenHeightDp) {
            list.add("screenHeightDp:${screenHeightDp}->${o.screenHeightDp}")
        }
    }

    if (change and ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE != 0) {
        list.add("smallestScreenWidthDp:${smallestScreenWidthDp}->${o.smallestScreenWidthDp}")
    }

    // Hidden framework bit for asset path changes
    if (change and 0x80000000.toInt() != 0) {
        // Only the name is listed, because no field value is printed for this bit.
        list.add("assetsSeq")
    }

    // Hidden framework bit for window configuration changes
    if (change and 0x20000000 != 0) {
        list.add("windowConfiguration")
    }

    // grammaticalGender is read only on API 34 and up.
    if (change and ActivityInfo.CONFIG_GRAMMATICAL_GENDER != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        list.add("grammaticalGender:${grammaticalGender}->${o.grammaticalGender}")
    }

    // joinToString uses ", " as the separator; an empty list gives an empty string.
    return list.joinToString()
}

/**
 * Equal metrics skip all conversion and return an empty string. Otherwise both sides are converted
 * through Gsons into DisplayMetricsProxy, and each field is compared from the proxies rather than
 * from the DisplayMetrics objects.
 */
fun DisplayMetrics.diffToString(o: DisplayMetrics): String {
    val list = mutableListOf<String>()
    if (this != o) {


        // A null conversion result falls back to a default proxy, so the comparisons then run
        // against that proxy's default field values.
        val one = Gsons.convert(this, object : TypeToken<DisplayMetricsProxy>() {}.type) as DisplayMetricsProxy?
            ?: DisplayMetricsProxy()
        val other = Gsons.convert(o, object : TypeToken<DisplayMetricsProxy>() {}.type) as DisplayMetricsProxy?
            ?: DisplayMetricsProxy()

        if (one.widthPixels != other.widthPixels) {
            list.add("widthPixels:${one.widthPixels}->${other.widthPixels}")
        }
        if (one.heightPixels != other.heightPixels) {
            list.add("heightPixels:${one.heightPixels}->${other.heightPixels}")
        }


        if (one.density != other.density) {
            list.add("density:${one.density}->${other.density}")
        }

        if (one.densityDpi != other.densityDpi) {
            list.add("densityDpi:${one.densityDpi}->${other.densityDpi}")
        }

        if (one.scaledDensity != other.scaledDensity) {
            list.add("scaledDensity:${one.scaledDensity}->${other.scaledDensity}")
        }
        if (one.xdpi != other.xdpi) {
            list.add("xdpi:${one.xdpi}->${other.xdpi}")
        }
        if (one.ydpi != other.ydpi) {
            list.add("ydpi:${one.ydpi}->${other.ydpi}")
        }


        // The noncompat fields follow the same pattern: one entry per field whose value differs,
        // receiver value first.
        if (one.noncompatWidthPixels != other.noncompatWidthPixels) {
            list.add("noncompatWidthPixels:${one.noncompatWidthPixels}->${other.noncompatWidthPixels}")
        }
        if (one.noncompatHeightPixels != other.noncompatHeightPixels) {
            list.add("noncompatHeightPixels:${one.noncompatHeightPixels}->${other.noncompatHeightPixels}")
        }


        if (one.noncompatDensity != other.noncompatDensity) {
            list.add("noncompatDensity:${one.noncompatDensity}->${other.noncompatDensity}")
        }
        if (one.noncompatDensityDpi != other.noncompatDensityDpi) {
            list.add("noncompatDensityDpi:${one.noncompatDensityDpi}->${other.noncompatDensityDpi}")
        }
        if (one.noncompatScaledDensity != other.noncompatScaledDensity) {
            list.add("noncompatScaledDensity:${one.noncompatScaledDensity}->${other.noncompatScaledDensity}")
        }
        if (one.noncompatXdpi != other.noncompatXdpi) {
            list.add("noncompatXdpi:${one.noncompatXdpi}->${other.noncompatXdpi}")
        }
        if (one.noncompatYdpi != other.noncompatYdpi) {
            list.add("noncompatYdpi:${one.noncompatYdpi}->${other.noncompatYdpi}")
        }


    }
    // Returns an empty string when the metrics are equal or when no compared proxy field differs.
    return list.joinToString()
}
