package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.context.adaptContext
import com.dalmeto.sdk.util.i18n.LocalePolicy
import com.dalmeto.sdk.util.i18n.localize
import kotlin.ReplaceWith

/** 标准设计宽度 */
const val STD_WIDTH = 390

/** 兼容设计宽度 */
@Deprecated("legacy design width", ReplaceWith("STD_WIDTH"))
const val BASE_WIDTH = 360

/** 去黑边适配的大屏最小边宽度(dp) */
const val TRIM_WIDTH = 600

/**
 * 兼容适配基准宽度
 */
private const val LEGACY_WIDTH = BASE_WIDTH

/**
 * 上下文像素适配
 *
 * - 注：无论重写指定宽度时，长宽比例可能失调
 * - 场景1：视图布局问题 → 应该保持长宽比例，[adapt]直接设置合适的[baseWidth]
 * - 场景2：文本显示问题 → 改[baseWidth]无效，应该考虑其他优先级更高的因素，即[adapt]内的[transform]覆写
 * @param baseWidth 适配基准宽度(dp)
 * @param transform 其他优先级更高的资源覆写
 * @see BASE_WIDTH 历史约定基准
 */
@JvmOverloads
fun Context.adapt(
    baseWidth: Int = LEGACY_WIDTH,
    transform: ResTransformer = ResTransformer.Default.localize(LocalePolicy.APP)
): Context {
    // Steps run in this order. The ratio is held to at least 16:9 before the short edge is scaled
    // to baseWidth. transform is combined last, for the overrides the doc gives priority.
    return ResTransformer.Default.minAspectRatio(16, 9).adaptShortEdge(baseWidth)
        .combine(transform)
        .createAdaptContext(this)
}

/**
 * 生成一个具有自定义Adapter的上下文
 *
 * @param adapter 上下文适配器
 */
fun Context.adapt(adapter: (base: Context) -> Unit): Context {
    // The lambda becomes a UiAdapter, and the resulting DesignContext is then localized.
    return DesignContext(this, object : UiAdapter {
        override fun adapt(base: Context) {
            adapter(base)
        }
    }).localize()
}

/**
 * 去黑边适配
 *
 * @param trimDp 大屏时保留的宽度(dp)
 */
@JvmOverloads
fun Context.trim(trimDp: Int = 400): Context {
    // The receiver's metrics are trimmed in place, and that same context is returned as the
    // adapted one.
    return adaptContext(this) {
        trimAdapt(this, trimDp)
        this
    }
}

/**
 * 去黑边适配
 * - 如需精准调整建议使用[widthAdapt]或[adapt],而不是使用此适配器来去黑边
 *
 * @param trimDp 大屏时保留的宽度(dp)
 * @see adapt
 * @see widthAdapt
 */
@JvmOverloads
fun trimAdapt(context: Context, trimDp: Int = 400) {
    TrimAdapter.adapt(context, trimDp)
}

/**
 * 屏幕适配
 *
 * @param widthDp 设计宽度(dp)
 * @see adapt
 * @see trimAdapt
 * @see STD_WIDTH
 */
@JvmOverloads
fun widthAdapt(context: Context, widthDp: Int = LEGACY_WIDTH) {
    // Defaults to the legacy 360dp width, not STD_WIDTH.
    WidthAdapter.adapt(context, widthDp)
}

/**
 * The functions above for callers that name them through UiAdapt, in Kotlin and Java alike.
 */
object UiAdapt {
    @JvmStatic fun adapt(context: Context, baseWidth: Int): Context = context.adapt(baseWidth)
    @JvmStatic fun trimAdapt(context: Context, trimDp: Int) = com.dalmeto.sdk.util.ui.trimAdapt(context, trimDp)
}
