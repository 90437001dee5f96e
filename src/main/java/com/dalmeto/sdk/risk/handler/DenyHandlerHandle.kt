package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.denyDialog
import com.dalmeto.sdk.risk.util.topActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun DenyHandler.denyHandle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
    // The only resume is in onCancel, so the caller suspends until the dialog is cancelled, then
    // gets CHECK_CANCEL with the original info.
    return suspendCancellableCoroutine { coroutineContinuation ->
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
