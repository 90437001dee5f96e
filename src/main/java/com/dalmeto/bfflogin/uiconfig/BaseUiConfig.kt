/*
 * Resolves colors and drawables for UI configuration from optional configured values, falling back
 * to defaults when a value is absent or cannot be loaded. The companion's static helpers take an
 * explicit Context, and the protected instance methods pass the instance's localized context into
 * them. A drawable path ending in ".9.png" is decoded to a bitmap and wrapped as a nine-patch
 * drawable, and any other path is loaded directly. Each instance starts from the shared
 * DefaultConfigEntry.
 */
package com.dalmeto.bfflogin.uiconfig

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.localize

import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

import ua.anatolii.graphics.ninepatch.NinePatchChunk

abstract class BaseUiConfig {

    companion object {

        @Volatile
        @JvmStatic
        var DefaultConfigEntry: UiConfigEntity = UiConfigEntity()
            /**
             * Only this module can replace the default, and instances created afterwards take the
             * new value as their initial config.
             */
            internal set

        @JvmStatic
        fun stateListDrawable(
            vararg pairs: Pair<IntArray, Drawable>
        ): StateListDrawable {
            val d = StateListDrawable()
            pairs.forEach { (state, drawable) ->
                d.addState(state, drawable)
            }
            return d
        }

        /**
         * A null string yields the default truncated to Int, so a Long such as 0xFF000000L becomes
         * the negative Int with the same bits; a malformed string is not caught here.
         */
        @JvmStatic
        fun colorOrValue(htmlColor: String?, defaultColor: Long): Int

            = htmlColor?.let { Color.parseColor(it) } ?: defaultColor.toInt()

        @JvmStatic
        fun colorOrValue(htmlColor: String?, defaultColor: Int): Int

            = htmlColor?.let { Color.parseColor(it) } ?: defaultColor

        @JvmStatic
        fun getDrawable(context: Context, id: Int): Drawable

            = context.getDrawable(id)!!

        @JvmStatic
        fun String?.drawableOr(
            context: Context, block: () -> Drawable
        ): Drawable {
            // Either branch can produce null (unreadable file or failed decode), and only a
            // non-null drawable returns early; otherwise, as for a null path, the fallback block
            // runs.
            if (this != null) {
                (if (endsWith(".9.png")) {
                    BitmapFactory.decodeFile(this)?.let {
                        NinePatchChunk.create9PatchDrawable(context, it, null)
                    }
                } else {
                    Drawable.createFromPath(this)
                })?.let { return it }
            }
            return block()
        }

        @JvmStatic
        fun drawableOr(context: Context, path: String?, defaultRes: Int): Drawable {
            return path.drawableOr(context) {
                getDrawable(context, defaultRes)
            }
        }

        @JvmStatic
        fun ninePatchFromPath(context: Context, path: String?): Drawable {
            return NinePatchChunk.create9PatchDrawable(context,
                BitmapFactory.decodeFile(path), null)
        }
    }

    @Volatile
    var config: UiConfigEntity = DefaultConfigEntry

    val protocolContext: ProtocolContext by lazy { ProtocolContext() }

    var context: Context = Apps.getApplication().localize()
        set(value) {
            // Every assigned context is localized again before it is stored, so the instance
            // helpers always resolve resources through a localized context.
            field = value.localize()
        }

    protected fun getDrawable(id: Int)

        = getDrawable(context, id)

    protected fun String?.drawableOr(block: () -> Drawable): Drawable

        = this.drawableOr(context, block)

    protected fun drawableOr(path: String?, defaultRes: Int): Drawable

        = path.drawableOr(context) { getDrawable(defaultRes) }

    protected fun ninePatchFromPath(path: String?)

        = ninePatchFromPath(context, path)
}
