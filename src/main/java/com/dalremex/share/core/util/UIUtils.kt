/*
 * Holds screen and view sizing helpers, a colour string reorder, a tablet check, a fading overlay
 * message and a gallery save. The dp conversions dpFloat and dpInt underlie the sizing functions
 * and the overlay's dimensions. The non-extension wrappers with @JvmName give Java callers plain
 * static entry points to the extension functions.
 */
package com.dalremex.share.core.util

import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dalmeto.sdk.psdksharemanager.R
import com.dalmeto.sdk.util.Apps
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Returns [widthPixels, heightPixels] of the default display as reported by its metrics.
 */
fun getScreenSize(context: Context): IntArray {
    val size = IntArray(2)
    val w = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val d = w.defaultDisplay
    val metrics = DisplayMetrics()
    d.getMetrics(metrics)
    size[0] = metrics.widthPixels
    size[1] = metrics.heightPixels
    return size
}

fun Int.dpFloat(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before dpInt truncates rounds to the nearest pixel: 10 at density 2.75 gives 27.5
    // + 0.5 = 28.0, hence 28.
    return (this.toFloat() * scale + 0.5f)
}

fun Int.dpInt(context: Context): Int {
    return this.dpFloat(context).toInt()
}

@JvmName("dpIntOf")
fun dpInt(value: Int, context: Context): Int = value.dpInt(context)

@JvmName("configSizeOf")
fun configSize(view: View, width: Int, height: Int) = view.configSize(width, height)

@JvmName("configScaledSizeOf")
fun configScaledSize(view: View, width: Int, height: Int, scale: Float) = view.configScaledSize(width, height, scale)

@JvmName("formatColor")
fun String.getFormatColor(): String? = getFormatColor(this)

fun View.configSize(width: Int, height: Int) {
    // Non-positive sizes leave the view untouched; otherwise both sizes are converted from dp to
    // px and the params are reassigned so the view lays out again.
    if (width <= 0 || height <= 0) {
        return
    }
    val context = this.context
    val widthDp = width.dpInt(context)
    val heightDp = height.dpInt(context)
    val rvParams = this.layoutParams
    with(rvParams) {
        this.width = widthDp
        this.height = heightDp
        this@configSize.layoutParams = rvParams
    }
}


fun View.configScaledSize(width: Int, height: Int, scale: Float) {
    // Posting defers the work until after the current layout pass, so measuredWidth and
    // measuredHeight are set when the fallback needs them. For example, width 100 at density 2 and
    // scale 0.5 becomes 200 px × 0.5 = 100 px.
    this.post {
        val context = this@configScaledSize.context
        var widthDp = (width.dpInt(context) * scale).toInt()
        var heightDp = (height.dpInt(context) * scale).toInt()
        if (width <= 0 || height <= 0) {
            // width height 無效時就使用 layout 量測後的 width height 來做顯示
            widthDp = (this@configScaledSize.measuredWidth * scale).toInt()
            heightDp = (this@configScaledSize.measuredHeight * scale).toInt()
        }
        val rvParams = this@configScaledSize.layoutParams
        with(rvParams) {
            this.width = widthDp
            this.height = heightDp
            this@configScaledSize.layoutParams = rvParams
        }
    }
}

/**
 * 回傳格式化後的 Color String
 */
fun getFormatColor(color: String): String? {
    return try {
        // Moves a trailing alpha pair to the front, so #RRGGBBAA becomes #AARRGGBB; for example,
        // #11223380 gives #80112233. Strings that are not exactly 9 characters long are returned
        // unchanged.
        if (color.length != 9) {
            return color
        }

        val colorStr = color.subSequence(1, 7)
        val alpha = color.subSequence(7, color.length)

        "#".plus(alpha).plus(colorStr)
    } catch (e: Throwable) {
        null
    }
}

fun isPad(): Boolean {
    val context = Apps.getApplication()
    val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    // A large or extra-large size class counts as a tablet at once; otherwise the physical
    // diagonal decides.
    if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
        return true;
    }
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val dm = DisplayMetrics()
    display.getMetrics(dm)
    val x: Float = (dm.widthPixels / dm.xdpi).toDouble().pow(2.0).toFloat()
    val y: Float = (dm.heightPixels / dm.ydpi).toDouble().pow(2.0).toFloat()
    // The diagonal in inches comes from pixels over dpi on each axis: 1080/420 ≈ 2.57 and 1920/420
    // ≈ 4.57 give about 5.24, which is below 7, so the result is false.
    val screenInches = sqrt((x + y).toDouble()).toFloat()
    return screenInches >= 7
}

fun showCustomWindowToast(
    context: Context,
    message: String,
    duration: Long = 3000L,
    typeface: Typeface? = null
) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val inflater = LayoutInflater.from(context)
    val toastView = inflater.inflate(R.layout.my_toast, null)
    val tvToast = toastView.findViewById<TextView>(R.id.tv_toast)
    tvToast.text = message
    if (typeface != null)
        tvToast.typeface = typeface
    // Starts transparent so the animation below can fade it in.
    toastView.alpha = 0f
    val params = WindowManager.LayoutParams().apply {
        width = 400.dpInt(context)
        height = 74.dpInt(context)
        format = PixelFormat.TRANSLUCENT
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_TOAST
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL leave key input with the window underneath and let
        // touches outside the overlay reach that window.
        flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // Offsets the overlay from the top by 20% of screen height, which is 384 px on a screen
        // 1920 px tall.
        y = (getScreenSize(context)[1] * 0.2).toInt()
    }
    // The timeline is a 300 ms fade-in, a hold for duration, a 300 ms fade-out, then another 300
    // ms before removal, so with the default the view stays attached about 3.9 s. If removeView
    // fails, the exception is printed rather than thrown.
    wm.addView(toastView, params)
    // Animate in
    toastView.animate()
        .alpha(1f)
        .setDuration(300)
        .withEndAction {
            // Display for duration
            toastView.postDelayed({
                // Animate out
                toastView.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction {
                        // Remove view
                        toastView.postDelayed({
                            try {
                                wm.removeView(toastView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, 300)
                    }
            }, duration)
        }
        .start()
}

fun saveImageToGallery(context: Context, bitmap: Bitmap, fileName: String): Uri? {
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.jpg") // 保存的文件名
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") // 保存的文件类型
        // RELATIVE_PATH and IS_PENDING are set only from Q; on older versions the entry is
        // inserted with only its name and type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES) // 保存在 Pictures 目錄下
            put(MediaStore.MediaColumns.IS_PENDING, 1) // 表示正在寫入，防止其他應用訪問到不完整的文件
        }
    }
    // Stays null if the media store insert fails; otherwise it holds the new entry's Uri even when
    // writing the bitmap did not succeed.
    var uri: Uri? = null
    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { imageUri ->
        uri = imageUri
        // 將 Bitmap 寫入 Uri
        context.contentResolver.openOutputStream(imageUri)?.use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        }

        // 更新文件狀態，表示寫入完成
        contentValues.clear()
        // Because the values were just cleared, this update changes only IS_PENDING; below Q no
        // pending flag was set, so no update is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(imageUri, contentValues, null, null)
        }
    }
    return uri
}
