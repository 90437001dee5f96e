package com.dalmeto.sdk.util.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.dp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Display loading animation dialog box
 * @param [context] The context in which the dialog should run. In particular, it uses
 * the window manager and theme from this context to present its UI.
 * @param [cancelable] Sets whether this dialog is cancelable or not.  The default
 * is `false`.
 * @param [icon] Icon resource
 * @param [timeout] Time after which the dialog dismisses itself, in milliseconds
 * @param [dimAmount] The amount to dim the background behind the window. Should
 * be in the range [0, 1]
 */
class Loading(
	context: Context,
	cancelable: Boolean = false,
	private val icon: Int = R.drawable.pppc_util_loading,
	private val timeout: Long? = null,
	private val dimAmount: Float = .5f,
) : Dialog(
	context.adapt(390), android.R.style.Theme_Holo_Dialog_NoActionBar
) {
	init {
		setCancelable(cancelable)
	}
	
	/**
	 * Created on first use; the ImageView and the animator share this one instance, so rotating it
	 * rotates the shown icon.
	 */
	private val drawable
		by lazy {
			RotationDrawable.get(icon)
		}
	private var animator: ObjectAnimator? = null
	private val dismissRunnable = Runnable { dismiss() }
	private val Int.dp get() = context.dp(this)
	private val Float.dp get() = context.dp(this)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		val view = ImageView(context).apply {
			setImageDrawable(drawable)
		}
		
		val gd = GradientDrawable().apply {
			// The literal exceeds Int.MAX_VALUE and is typed Long; toInt keeps the ARGB bits as an
			// Int color.
			setColor(0xff333333.toInt())
			// GradientDrawable takes this radius in pixels, not dp.
			cornerRadius = 8f
			setStroke(0, Color.RED)
		}
		
		window?.apply {
			setBackgroundDrawable(gd)
			setDimAmount(dimAmount)
		}
		
		// A 31dp icon with 12dp side and 6.5dp top and bottom margins; at density 2 that is 62px
		// with 24px and 13px margins.
		setContentView(view, FrameLayout.LayoutParams(
			31.dp, 31.dp
		).apply {
			setMargins(12.dp, 6.5f.dp, 12.dp, 6.5f.dp)
		})
	}
	
	override fun onStart() {
		super.onStart()
		// Cancelling first keeps two animators from driving the same drawable after a restart.
		animator?.cancel()
		// "rotation" resolves to RotationDrawable.setRotation; one full turn per second, repeated
		// until onStop.
		animator = ObjectAnimator.ofFloat(drawable,
			"rotation", 0f, 360f).apply {
			duration = 1000
			repeatCount = ValueAnimator.INFINITE
			interpolator = LinearInterpolator()
			start()
		}
		// A null timeout means the dialog stays until dismissed or cancelled.
		timeout?.let {
			window!!.decorView.postDelayed(dismissRunnable, it)
		}
	}
	
	override fun onStop() {
		super.onStop()
		animator?.cancel()
		window?.decorView?.removeCallbacks(dismissRunnable)
	}
	
	override fun show() {
		// Each call is relaunched on the main thread through MainScope, so it returns before the
		// dialog actually shows or hides.
		MainScope().launch { super.show() }
	}
	
	override fun dismiss() {
		MainScope().launch { super.dismiss() }
	}
	
	override fun cancel() {
		MainScope().launch { super.cancel() }
	}
	
	companion object {
		/**
		 * Obtain the dialog box instance of this class from the main thread.
		 * @param [context] The context in which the dialog should run. In particular, it uses
		 * the window manager and theme from this context to present its UI.
		 * @param [cancelable] Sets whether this dialog is cancelable or not.  The default
		 * is `false`.
		 * @param [icon] Icon resource
		 * @param [timeout] Time after which the dialog dismisses itself, in milliseconds
		 * @param [dimAmount] The amount to dim the background behind the window. Should
		 * be in the range [0, 1]
		 * @return [Loading]
		 */
		suspend fun getInstance(
			context: Context,
			cancelable: Boolean = false,
			icon: Int = R.drawable.pppc_util_loading,
			timeout: Long? = null,
			dimAmount: Float = .5f,
		) = withContext(Dispatchers.Main) {
			// Built on the main thread because constructing a Dialog needs a Looper.
			Loading(
				context, cancelable, icon, timeout, dimAmount
			)
		}
	}
}
