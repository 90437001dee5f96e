/*
 * Dialog base built on a context that is adapted to a reference width and localized, and that
 * carries a risk event dispatcher; show and dismiss listeners are wrapped so the onShowing and
 * onClosing hooks run before any caller's listener.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.UiAdapt

/**
 *
 * 风控弹框基础类
 *
 * 1. 处理 RiskEventDispatcher 事件
 */
internal open class BaseRiskDialog @JvmOverloads constructor(
  context    : Context,
  themeResId : Int = R.style.Pppc_Risk_Theme_Verify,
  baseWidth  : Int = 360
) : Dialog(UiAdapt.adapt(context, baseWidth).localize(), themeResId), RiskEventDispatcherHolder {

  override var dispatcher: RiskEventDispatcher? = null

  protected open fun onShowing() {}
  protected open fun onClosing() {}

  /**
   * Final so subclasses cannot bypass the hook; a null listener still runs onShowing.
   */
  final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
    super.setOnShowListener {
      onShowing()
      listener?.onShow(it)
    }
  }

  final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    super.setOnDismissListener {
      onClosing()
      listener?.onDismiss(it)
    }
  }

  /**
   * Installs the wrappers with no listener, so the hooks fire even if no caller sets one; a later
   * call replaces them but still goes through a wrapper.
   */
  init {
    setOnDismissListener(null)
    setOnShowListener(null)
  }
}
