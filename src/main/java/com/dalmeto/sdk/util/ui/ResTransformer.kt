package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import com.dalmeto.sdk.util.ui.internal.ResTransformerWrapper

/** 一个在指定上下文中的资源转换器 */
interface ResTransformer {

    fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer

    /**
     * 在指定上下文中执行转换
     * @param context 目标上下文
     */
    operator fun invoke(context: Context): Context

    /** 默认转换器 */
    companion object Default : ResTransformer {

        /**
         * Default starts a chain: accepting a transform wraps it in a new transformer.
         */
        override fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer {
            return ResTransformerWrapper.of(transform)
        }

        /**
         * Nothing has been accepted yet, so the context is returned unchanged.
         */
        override fun invoke(context: Context): Context {
            return context
        }
    }
}
