/*
 * Kotlin extension helpers for Android views: lazy typed view lookups, click, focus and text
 * listeners, a maxLength reader, boolean visibility properties and an insets hook. The three
 * visibility properties share the one visibility field, so whichever setter runs last decides the
 * state.
 */
@file:JvmName("Views")

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.widget.TextView

import com.dalmeto.sdk.util.internal.view.OptionalClickListener

const val match_parent: Int = -1
const val wrap_content: Int = -2

/**
 * The lookup runs on the first access of the Lazy, not where it is declared, so it can be declared
 * before any layout is set.
 */
inline fun <reified T : View> Dialog.find(id: Int): Lazy<T> = lazy { findViewById(id) }

inline fun <reified T : View> Activity.find(id: Int): Lazy<T> = lazy { findViewById(id) }

inline fun <reified T : View> View.find(id: Int): Lazy<T> = lazy { findViewById(id) }

inline fun <reified T : View> Window.find(id: Int): Lazy<T> = lazy { findViewById(id) }

/**
 * Each call replaces the view's single click listener; the debounce and block are handed to
 * OptionalClickListener.
 */
fun View.onClick(debounce: Long = 0, block: () -> Unit) = setOnClickListener(OptionalClickListener(debounce, block))

fun View.onClick(block: () -> Unit) = onClick(0, block)

fun View.onFocusChanged(block: (Boolean) -> Unit) {
    setOnFocusChangeListener { view, focused -> block(focused) }
}

/**
 * Only afterTextChanged forwards, with the edited text. Each call adds another watcher, and
 * earlier ones stay registered.
 */
fun TextView.onTextChanged(block: (Editable?) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        block(editable)
    }
})

/**
 * Reads max from the first LengthFilter; with no such filter it returns Int.MAX_VALUE.
 */
val TextView.maxLength: Int
    get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: Int.MAX_VALUE

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Setting false gives GONE, not INVISIBLE, so the layout space is released. The invisible
        // and gone setters instead reset to VISIBLE on false.
        visibility = if (value) View.VISIBLE else View.GONE
    }

var View.invisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

var View.gone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

fun View.onApplyWindowInset(applyInsets: View.(WindowInsets) -> Any?) {
    // Use the returned insets if the callback gives any, otherwise pass the original ones through
    setOnApplyWindowInsetsListener { view, windowInset ->
        applyInsets(view, windowInset) as? WindowInsets ?: windowInset
    }

    // Insets are dispatched only to attached views, so the request waits for attach. The attach
    // listener removes itself so it fires once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
