/*
 * Shows custom-styled toasts and keeps only one on screen at a time. Each call builds and shows
 * its toast inside Coroutines.mainScope. The shared toast field holds the last toast shown, and
 * each new toast cancels it before replacing it. The Dialog, View and Window overloads all pass
 * their context's toast down to the styled Context.toast. The Toasts object exposes two of them as
 * static methods.
 */
package com.dalmeto.sdk.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.dalmeto.sdk.util.co.Coroutines
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.ui.Dimen
import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.sdk.util.ui.sp

/**
 * This field is shared by every overload, so a toast from any caller cancels the one shown before
 * it.
 */
@Volatile
private var toast: Toast? = null

/**
 * content must be a CharSequence or an Int string resource. Any other value, null included, throws
 * IllegalArgumentException inside the main-scope block.
 */
fun Context.toast(
    content: Any?,
    gravity: Int = Gravity.CENTER,
    x: Dimen = 0.dp,
    y: Dimen = 0.dp,
    duration: Duration = Duration.SHORT,
    background: Drawable? = null,
    textSize: Dimen = 5.sp,
    @ColorInt textColor: Int = Color.WHITE
) {
    Coroutines.mainScope {
        val displayContent: CharSequence =
            when (content) {
                is CharSequence -> content
                is Int -> I18n.createLocaleContext(this@toast).resources.getString(content)
                else -> throw IllegalArgumentException("only supported type of content is  CharSequence or String res id")
            }
        // density converts the fixed sizes to pixels. At density 3, the padding is 45px horizontal
        // and 15px vertical.
        val density = resources.displayMetrics.density
        val lToast = Toast.makeText(this@toast, displayContent, duration.value)
        val groupView = FrameLayout(this@toast)
            .apply {
                // 0xA5000000 is an ARGB black with alpha 0xA5. The literal exceeds Int range, so
                // toInt() is needed.
                this.background = background ?: ToastDrawable(5 * density, 0xA5000000.toInt())

                setPadding(
                    (15 * density).toInt(),
                    (5 * density).toInt(),
                    (15 * density).toInt(),
                    (5 * density).toInt()
                )
            }
        TextView(this@toast)
            .apply {
                this.gravity = Gravity.CENTER
                text = displayContent
                this.textSize = textSize.calcDimen(this@toast).toFloat()
                setTextColor(textColor)
            }
            .also { groupView.addView(it) }
        // This replaces the default view that makeText created with the styled layout.
        lToast.view = groupView
        lToast.setGravity(
            gravity,
            x.calcDimen(this@toast),
            y.calcDimen(this@toast)
        )
        // The previous toast is cancelled first so that toasts do not queue behind each other.
        toast?.cancel()
        toast = lToast
        toast?.show()
    }
}

fun Context.toast(view: View, block: Toast.() -> Unit = {}) {
    Coroutines.mainScope {
        toast?.cancel()
        val lToast = Toast(this@toast)
        lToast.view = view
        lToast.duration = Toast.LENGTH_SHORT
        lToast.setGravity(Gravity.CENTER, 0, 0)
        // The block runs after the defaults, so it can override the duration or gravity.
        block.invoke(lToast)
        toast = lToast
        toast?.show()
    }
}

inline fun Context.toast(view: View) = toast(view) { }
/**
 * The cast selects the Any? overload, so this call does not resolve back to itself.
 */
inline fun Context.toast(msg: CharSequence?) = toast(msg as Any?)
/**
 * Boxing the value to Any sends the resource id to the styled overload.
 */
inline fun Context.toast(@StringRes res: Int) = toast(res as Any)

inline fun Dialog.toast(msg: CharSequence?) = context.toast(msg)
inline fun Dialog.toast(@StringRes res: Int) = context.toast(res)


/**
 * The toast is shown inside Context.toast, so the lint warning about a toast that is never shown
 * does not apply.
 */
@SuppressLint("ShowToast")
inline fun View.toast(msg: CharSequence?) = context.toast(msg)

@SuppressLint("ShowToast")
inline fun View.toast(res: Int) = context.toast(res)

inline fun Window.toast(msg: CharSequence?) = context.toast(msg)

inline fun Window.toast(@StringRes res: Int) = context.toast(res)

/**
 * The functions above for callers that name them through Toasts, in Kotlin and Java alike.
 */
object Toasts {
    // Java callers can call Toasts.toast(...) directly instead of the extension functions.
    @JvmStatic fun toast(context: Context, msg: CharSequence?) = context.toast(msg)
    @JvmStatic fun toast(dialog: Dialog, msg: CharSequence?) = dialog.toast(msg)
}
