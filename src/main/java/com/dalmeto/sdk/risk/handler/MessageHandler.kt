/*
 * Reads a nonce and a two-part phone from data.risk, returning an error Result for any missing or
 * mistyped field. It then suspends on the main thread while an SMS code dialog runs over the top
 * activity, and resumes with the Result that the dialog's onResult delivers.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.code.codeVerifyDialog
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.topActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class MessageHandler : RcHandler, RiskEventDispatcherHolder {

  override var dispatcher: RiskEventDispatcher? = null

  override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
    val risk = (result.data?.get("risk") as Map<String, Any?>?) ?: return Result.error(message = "data.risk not found")
    val nonce = (risk["nonce"] as String? ?: return Result.error(message = "'nonce' not found"))
    // The cast checks only that phone is a List, not its element types; phone[0] and phone[1] are
    // read below, so it must hold at least two entries.
    val phone = risk["phone"] as? List<String> ?: return Result.error(message = "'phone' not found or not array")

    return withContext(Dispatchers.Main) {
      suspendCancellableCoroutine {
        // Throws if no activity is on top, because the dialog needs one as its context.
        val context = topActivity!!
        // Closing opens a second confirmation whose OK dismisses that dialog and cancels this one.
        codeVerifyDialog(
          context   = context,
          nonce     = nonce,
          prefix    = phone[0],
          suffix    = phone[1],
          show      = false,
          dispatcher = dispatcher,
          cancelable = false,
          onResult  = { r -> @Suppress("UNCHECKED_CAST") it.resume(r as Result<Map<String, Any>>) },
          onCloseClick = { dialog ->
            secondConfirmDialog(
              context    = context,
              dispatcher = dispatcher,
              show       = true,
              onOkClick  = { dismiss(); dialog.cancel() }
            )
          }
        ).show()
      }
    }
  }
}
