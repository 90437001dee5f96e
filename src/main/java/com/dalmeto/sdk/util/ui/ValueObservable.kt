package com.dalmeto.sdk.util.ui

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A value that calls its listener when it is set; usable as a property delegate. */
interface IValueObservable<T> : ReadWriteProperty<Any?, T> {
    var value: T

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/** Calls [onChanged] only when a set changes the value. */
open class ValueObservable<T>(initial: T, private val onChanged: () -> Unit) : IValueObservable<T> {
    override var value: T = initial
        set(value) {
            if (field == value) return
            field = value
            onChanged()
        }
}

/** Calls [onChanged] on every set, even of an equal value. */
class ForceUpdateObservable<T>(initial: T, private val onChanged: () -> Unit) : IValueObservable<T> {
    override var value: T = initial
        set(value) {
            field = value
            onChanged()
        }
}

/** Like [ValueObservable], with the first value taken from [initial] when first needed. */
class LazyValueObservable<T>(initial: Lazy<T>, onChanged: () -> Unit) : IValueObservable<T> {
    private val observable by lazy { ValueObservable(initial.value, onChanged) }

    override var value: T
        get() = observable.value
        set(value) {
            observable.value = value
        }
}
