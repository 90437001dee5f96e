/*
 * Builds chains of resource transformations that turn a Context into one whose Resources are
 * adjusted for UI adaptation. Each extension calls onAcceptTransform, which on Default wraps the
 * lambda through ResTransformerWrapper.of; the lambda runs in a TransformScope and returns the
 * Resources to use. Metric transforms read DisplayMetrics into a DisplayMetricsProxy, change it,
 * copy widthPixels and heightPixels into the noncompat fields, then write it back in place with
 * setTo. Configuration transforms instead build a configuration context and return its resources.
 * createAdaptContext runs the chain on a UiAdaptContext wrapper, while transform runs it on the
 * given context.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import com.dalmeto.sdk.util.ui.internal.ResTransformerWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.util.DisplayMetrics
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.i18n.LocalePolicy
import com.dalmeto.sdk.util.internal.UtilLog
import java.util.Locale
import kotlin.math.roundToInt

/** 一个在指定上下文中的资源转换器 */
interface ResTransformer {

    /**
     * Receives a step that runs in a TransformScope and returns the Resources the resulting
     * context should use, and returns the transformer that carries it.
     */
    fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer

    /**
     * 在指定上下文中执行转换
     * @param context 目标上下文
     */
    operator fun invoke(context: Context): Context

    /** 默认转换器 */
    companion object Default : ResTransformer {

        override fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer {
            return ResTransformerWrapper.of(transform)
        }

        /**
         * Default on its own returns context untouched.
         */
        override fun invoke(context: Context): Context {
            return context
        }
    }
}

/**
 * Logs each run with its comment, which is empty when null, and the scope, then runs transform;
 * crossinline is needed because transform is called from inside another lambda.
 */
inline fun ResTransformer.onAcceptTransform(
    comment: String? = null,
    crossinline transform: TransformScope.() -> Resources
): ResTransformer = onAcceptTransform {
    UtilLog.i("TRANSFORM: ${comment ?: ""} [on $this]")
    transform()
}

/**
 * Ignores this step's resources and returns those of other applied to the scope's context.
 */
infix fun ResTransformer.combine(other: ResTransformer): ResTransformer {
    return onAcceptTransform("combine") {
        other(context).resources
    }
}

/**
 * Edits the scope's Resources in place and returns that same object.
 */
fun ResTransformer.resources(
    comment: String? = null,
    transform: Resources.(TransformScope) -> Unit
): ResTransformer = onAcceptTransform(comment) {
    resources.apply { transform(this@onAcceptTransform) }
}

/**
 * Unlike resources, the lambda may return a different Resources object.
 */
fun ResTransformer.map(
    comment: String? = null,
    transform: Resources.(TransformScope) -> Resources
): ResTransformer = onAcceptTransform(comment) {
    resources.transform(this)
}

fun ResTransformer.displayMetrics(
    comment: String? = null,
    transform: DisplayMetricsProxy.(TransformScope) -> Unit
): ResTransformer = onAcceptTransform(comment) {
    // Noncompat width and height are set after the lambda runs, so they always end up equal to the
    // new width and height, even if the lambda set them.
    resources.apply {
        val metrics = DisplayMetricsProxy.from(displayMetrics)
        transform(metrics, this@onAcceptTransform)
        metrics.noncompatWidthPixels = metrics.widthPixels
        metrics.noncompatHeightPixels = metrics.heightPixels
        metrics.setTo(displayMetrics)
    }
}

fun ResTransformer.configuration(
    comment: String? = null,
    transform: Configuration.(TransformScope) -> Unit
): ResTransformer {
    return onAcceptTransform(comment) {
        // Edits a copy of the current Configuration so the original stays unchanged; the returned
        // resources keep the current DisplayMetrics.
        val configuration = Configuration(resources.configuration).apply {
            transform(this@onAcceptTransform)
        }
        createConfigurationContext(configuration).resources
    }
}

fun ResTransformer.localize(localePolicy: LocalePolicy = LocalePolicy.APP): ResTransformer {
    return onAcceptTransform("localize $localePolicy") {
        val configuration = Configuration(resources.configuration)
        // APP, SYSTEM and Custom pick a locale; any other policy returns resources for an
        // unchanged configuration copy.
        val locale = when (localePolicy) {
            is LocalePolicy.APP -> I18n.appLocale
            is LocalePolicy.SYSTEM -> I18n.systemLocal
            is LocalePolicy.Custom -> localePolicy.locale
            else -> {
                return@onAcceptTransform createConfigurationContext(configuration).resources
            }
        }
        configuration.setLocale(locale)
        // LocaleList exists only from API 24, so earlier levels rely on setLocale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        }
        createConfigurationContext(configuration).resources
    }
}

fun ResTransformer.localize(locale: Locale): ResTransformer {
    return localize(LocalePolicy.Custom(locale))
}


fun ResTransformer.adaptShortEdge(
    designSize: Int,
    ignoreSystemChanged: Boolean = true
): ResTransformer {
    // With ignoreSystemChanged true, font settings and densityDpi are first normalised from the
    // short edge before density is recomputed below.
    val transformer = if (ignoreSystemChanged) {
        ignoreSystemChanged(designSize)
    } else {
        this
    }
    return transformer.onAcceptTransform("adapt short edge: ${designSize}dp") {
        val resources = resources
        resources.apply {
            val metrics = DisplayMetricsProxy.from(displayMetrics)
            // Display metrics may not be measured yet; fall back to the current window size.
            if (metrics.widthPixels.coerceAtMost(metrics.heightPixels) <= 0) {
                val wm = context.currentWindowMetrics()
                metrics.widthPixels = wm.width
                metrics.heightPixels = wm.height
                UtilLog.w("width adapt: apply windowMetrics $wm")
            }
            // Density comes from the short edge: 1080x2340 px with designSize 360 gives 3.0, then
            // xdpi and ydpi 480 and densityDpi 480.
            val density = minOf(metrics.widthPixels, metrics.heightPixels)/designSize.toFloat()
            metrics.density = density
            metrics.scaledDensity = density
            metrics.xdpi = density * 160
            metrics.ydpi = metrics.xdpi
            // toInt truncates toward zero.
            metrics.densityDpi = metrics.xdpi.toInt()
            metrics.noncompatWidthPixels = metrics.widthPixels
            metrics.noncompatHeightPixels = metrics.heightPixels
            metrics.setTo(displayMetrics)
        }
        // The same Resources object is returned, now modified in place.
        resources
    }
}

fun ResTransformer.trimLargeScreenTo(trimmed: Int = 400): ResTransformer {
    return onAcceptTransform("trimLargeScreenTo ${trimmed}dp") {
        resources.apply {
            // trimAdapt changes the scope's DisplayMetrics directly and only when the smallest
            // edge is at least TRIM_WIDTH dp; a negative trimmed leaves them unchanged.
            UiAdapt.trimAdapt(context, trimmed)
            val metrics = DisplayMetricsProxy.from(displayMetrics)
            metrics.noncompatWidthPixels = metrics.widthPixels
            metrics.noncompatHeightPixels = metrics.heightPixels
            metrics.setTo(displayMetrics)
        }
    }
}

/**
 * Starts from the current window size and lengthens the short side's ratio gap: minAspectRatio(16,
 * 9) on a 1200x1600 window gives 1.33 < 1.78, so width becomes round(1600 / 1.78) = 900 and height
 * stays 1600; equal or longer ratios are kept.
 */
fun ResTransformer.minAspectRatio(longEdge: Int, shortEdge: Int): ResTransformer {
    return onAcceptTransform("minAspectRatio w${longEdge}, h${shortEdge}") {
        resources.apply {
            val metrics = DisplayMetricsProxy.from(displayMetrics)
            val minRatio = longEdge.toFloat() / shortEdge
            val wm = context.currentWindowMetrics()
            metrics.widthPixels = wm.width
            metrics.heightPixels = wm.height
            if (wm.height > wm.width) {
                if (wm.height.toFloat() / wm.width < minRatio) {
                    metrics.widthPixels = (wm.height / minRatio).roundToInt()
                }
            } else {
                if (wm.width.toFloat() / wm.height < minRatio) {
                    metrics.heightPixels = (wm.width / minRatio).roundToInt()
                }
            }
            metrics.noncompatWidthPixels = metrics.widthPixels
            metrics.noncompatHeightPixels = metrics.heightPixels
            metrics.setTo(displayMetrics)
        }
    }
}

/**
 * Resets fontScale to 1 and, from API 31, font weight adjustment to 0, so system font settings do
 * not change sizes; densityDpi uses integer division: a 1080 px short edge with designSize 360
 * gives 160 * 1080 / 360 = 480.
 */
fun ResTransformer.ignoreSystemChanged(designSize: Int): ResTransformer {
    return onAcceptTransform("ignoreSystemChanged ${designSize}dp") {
        val configuration = Configuration(resources.configuration).apply {
            fontScale = 1f
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                fontWeightAdjustment = 0
            }
            val short = resources.displayMetrics.run {
                heightPixels.coerceAtMost(widthPixels)
            }
            densityDpi = (DisplayMetrics.DENSITY_MEDIUM * short / designSize)
        }
        createConfigurationContext(configuration).resources
    }
}

/**
 * Wraps context in UiAdaptContext and returns the result of running this transformer on that
 * wrapper.
 */
fun ResTransformer.createAdaptContext(context: Context): Context {
    UtilLog.i("transform createAdaptContext: $context")
    return UiAdaptContext(context).run {
        this@createAdaptContext.invoke(this)
    }
}

/**
 * Same as createAdaptContext, but starts from Apps.originContext(context).
 */
fun ResTransformer.createAdaptContextOnOrigin(context: Context): Context {
    return createAdaptContext(Apps.originContext(context))
}

/**
 * Runs on context directly, without the UiAdaptContext wrapper.
 */
fun ResTransformer.transform(context: Context): Context {
    UtilLog.i("transform on context: $context")
    return invoke(context)
}
