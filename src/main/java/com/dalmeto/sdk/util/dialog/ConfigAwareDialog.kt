package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration

import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener

/**
 * [Dialog], Which automatically gives up-to-date configuration information.
 * @param [context] The context in which the dialog should run. In particular, it uses
 * the window manager and theme from this context to present its UI.
 * @param [themeResId] A style resource describing the theme to use for the window.
 * See [R.styleable.Theme_*][android.R.styleable].
 * @see OnConfigurationChangedListener.onConfigurationChanged
 * @see onConfigurationChanged
 */
open class ConfigAwareDialog @JvmOverloads constructor(
	context: Context, themeResId: Int = 0,
) : Dialog(context, themeResId), OnConfigurationChangedListener {
	/**
	 * Registration runs at construction, so configuration callbacks are in place before the dialog
	 * is first shown.
	 */
	init {
		Apps.registerConfigurationChanged(window, this)
	}
	/**
	 * Called back when the configuration is changed.
	 * @param [newConfig] current configuration.
	 */
	open fun onConfigurationChanged(newConfig: Configuration) = Unit
	
	/**
	 * The diff is dropped and only the new configuration is forwarded, so subclasses override the
	 * single-argument overload.
	 */
	override fun onConfigurationChanged(
		newConfig: Configuration, diff: Int,
	) {
		onConfigurationChanged(newConfig)
	}
}
