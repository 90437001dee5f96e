/*
 * Builds a full-window dialog that applies edgeToEdge with the stored mode, status color and
 * background once at construction. It then reapplies that to the window whenever focus changes or
 * the configuration changes, the latter reported through ConfigAwareDialog. Every setContentView
 * overload first sets the content, then stretches the window.
 */
package com.dalmeto.sdk.util.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.dalmeto.sdk.util.widget.edgeToEdge
import com.dalmeto.sdk.util.widget.StatusMode

open class EdgeToEdgeDialog @JvmOverloads constructor(
	context: Context,
	private val mode: StatusMode = StatusMode.LIGHT,
	private val statusColor: Int = Color.WHITE,
	private val background: Drawable = ColorDrawable(Color.WHITE),
	theme: Int = android.R.style.Theme_NoTitleBar,
) : ConfigAwareDialog(context, theme) {
	init {
		edgeToEdge(mode, statusColor, background)
	}
	
	override fun setContentView(view: View) {
		super.setContentView(view)
		// -1 is MATCH_PARENT for both width and height; sizing after super keeps the window
		// full-size whatever layout the content itself asks for.
		window?.setLayout(-1, -1)
	}
	
	override fun setContentView(layoutResId: Int) {
		super.setContentView(layoutResId)
		window?.setLayout(-1, -1)
	}
	
	override fun setContentView(
		view: View, params: ViewGroup.LayoutParams?,
	) {
		super.setContentView(view, params)
		window?.setLayout(-1, -1)
	}
	
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		if (window != null)
			window!!.edgeToEdge(mode, statusColor, background)
	}
	
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (window != null)
			window!!.edgeToEdge(mode, statusColor, background)
	}
}
