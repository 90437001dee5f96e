/*
 * Two risk dialogs. Each sets its layout in init and exposes its views through lazy properties, so
 * each findViewById runs once, on first access.
 */
package com.dalmeto.sdk.risk.handler.code

import android.content.Context
import android.widget.TextView
import android.view.View
import com.dalmeto.sdk.risk.R

/**
 * 风控拒绝弹框
 */
internal class DenyDialog(context: Context, baseWidth: Int = 360) : BaseRiskDialog(context, baseWidth = baseWidth) {
  /**
   * Runs before any lazy view below can be read, so their findViewById calls search this layout.
   */
  init {
    setContentView(R.layout.pppc_risk_deny_verify)
  }

  val tips: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_tips) }
  val close: View by lazy { findViewById<View>(R.id.pppc_risk_close) }
}

/**
 * 退出验证的二次确认弹框
 */
internal class SecondConfirmDialog(context: Context, baseWidth: Int = 360) : BaseRiskDialog(context, baseWidth = baseWidth) {
  init {
    setContentView(R.layout.pppc_risk_second_verify)
  }

  val tips: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_tips) }
  val retry: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_retry) }
  val ok: TextView by lazy { findViewById<TextView>(R.id.pppc_risk_ok) }
}
