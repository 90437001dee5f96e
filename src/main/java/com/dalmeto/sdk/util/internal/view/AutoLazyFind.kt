/*
 * Lazily supplies a View from a finder lambda and re-runs the finder whenever the cached View is
 * not attached to a window, so each read aims at a live View.
 */
package com.dalmeto.sdk.util.internal.view

import android.view.View
import java.io.Serializable

/**
 * 自动查找View
 * View 未附着到窗口时重新查找
 */
@Suppress("unchecked_cast")
internal class AutoLazyFind<out T : View>(private val initializer: () -> T) : Lazy<T>, Serializable{

    private var _value : Any?= UNINITIALIZED_VALUE

    override val value : T
        get(){
            if(_value === UNINITIALIZED_VALUE) _value = initializer()
            val value = _value as View
            // This is checked on every read, so a View found but not yet attached makes the same
            // first read call the initializer twice.
            if (!value.isAttachedToWindow) _value = initializer()
            return _value as T
        }


    override fun isInitialized() : Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString() : String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
