/*
 * Shows a deny dialog on the foreground activity and suspends the calling coroutine until that
 * dialog is closed.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.denyDialog
import com.dalmeto.sdk.risk.util.topActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun DenyHandler.denyHandle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
    // The caller suspends until the dialog is cancelled, then gets CHECK_CANCEL with the original
    // info; with no foreground activity it gets CHECK_CANCEL at once.
    return suspendCancellableCoroutine { coroutineContinuation ->
        if (topActivity == null) {
            coroutineContinuation.resume(
                Result.error(
                    ErrorCode.CHECK_CANCEL, result.info
                )
            )
            // Returning here stops the block below from showing a dialog after the continuation
            // has already resumed.
            return@suspendCancellableCoroutine
        }
        // The dialog gets the server info as its tips and the holder's dispatcher, and its close
        // handler resumes the caller before it dismisses the dialog.
        topActivity?.let { activity ->
            denyDialog(
                activity,
                tips = result.info,
                dispatcher = dispatcher,
                onCloseClick = {
                    coroutineContinuation.resume(
                        Result.error(
                            ErrorCode.CHECK_CANCEL, result.info
                        )
                    )
                    dismiss()
                }
            ).show()
        }
    }
}
