/*
 * Wraps another drawable so it is drawn turned by an angle; setRotation stores the angle and
 * invalidates, so animating the "rotation" property spins the image.
 */
package com.dalmeto.sdk.util.dialog

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

import com.dalmeto.sdk.util.Apps

internal class RotationDrawable(
	private val mDrawable: Drawable,
) : Drawable() {
	override fun draw(canvas: Canvas) {
		canvas.save()
		val width: Int = bounds.width()
		val height: Int = bounds.height()
		// The pivot is half the bounds' width and height measured from the canvas origin, so 31x31
		// bounds turn about (15.5, 15.5).
		canvas.rotate(mRotation, width / 2f, height / 2f)
		mDrawable.setBounds(0, 0, width, height)
		mDrawable.draw(canvas)
		canvas.restore()
	}
	
	override fun setAlpha(alpha: Int) {
		mDrawable.alpha = alpha
	}
	
	override fun setColorFilter(colorFilter: ColorFilter?) {
		mDrawable.colorFilter = colorFilter
	}
	
	override fun getOpacity() = mDrawable.opacity
	private var mRotation: Float = 0f
	
	/** Target of the "rotation" property animation. */
	fun setRotation(rotation: Float) {
		mRotation = rotation
		invalidateSelf()
	}
	
	companion object {
		@JvmStatic
		fun get(
			id: Int
		): RotationDrawable {
			val drawable = Apps.getContext().getDrawable(id)!!
			return RotationDrawable(drawable)
		}
	}
}
