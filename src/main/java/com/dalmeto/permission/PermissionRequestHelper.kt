/*
 * Runs one permission request for a caller and reports a single integer through
 * IPermissionMsgCallback, with an optional message. It first calls
 * PermissionProcessor.checkPermission and returns early on error codes, an existing grant or an
 * earlier request. Only after that does it call PermissionProcessor.requestPermission, passing a
 * runnable that shows a rationale dialog. The Compliance object holds the inputs and the SDK
 * levels the check reports.
 */
package com.dalmeto.permission

import android.Manifest
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.beltador.gamelib.utils.ResUtils
import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.PermissionResult
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.permission.service.PermissionRouter
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.I18n
import java.util.Locale

/**
 * A null or empty permission is answered with -4 before any check runs. "notification" is treated
 * as an alias for POST_NOTIFICATIONS.
 */
fun requestComplianceInner(
    permission: String?, rationale: String?, closeTransformPolicy: Int?, callback: IPermissionMsgCallback
) {
    val compliance = Compliance()
    compliance.permission = permission
    compliance.rationale = rationale
    // The stored policy defaults to 0 and is the value later passed to requestPermission. The
    // check call below instead falls back to CLOSE_TRANSFORM_POLICY_CLOSE (1) when the argument is
    // null.
    compliance.closeTransformPolicy = closeTransformPolicy ?: 0
    if (null == permission || permission.isEmpty()) {
        callback.result(-4)
        return
    }
    val finalTransformedPermission = if ("notification" == permission) {
        Manifest.permission.POST_NOTIFICATIONS
    } else {
        permission
    }
    PermissionProcessor.checkPermission(Apps.getActivity(), closeTransformPolicy
            ?: PermissionRouter.CLOSE_TRANSFORM_POLICY_CLOSE, finalTransformedPermission,
        object : ICheckPermissionCallback {
            override fun callback(result: PermissionResult) {
                compliance.androidTargetSdkVersion = result.androidTargetSdkVersion
                compliance.androidOsSdkInt = result.androidOsSdkInt
                // For notifications, -16 is answered from the system notification switch rather
                // than a permission grant. For any other permission, -16 comes back with a message
                // built from the caller's original string.
                if (result.ret == -16) {
                    if (Manifest.permission.POST_NOTIFICATIONS == finalTransformedPermission) {
                        PermissionUtils.setRequests(Apps.getActivity(), finalTransformedPermission)
                        // With no current activity the switch counts as off, so the result is 0.
                        val isGranted = Apps.getActivity()?.let {
                            NotificationManagerCompat.from(it).areNotificationsEnabled()
                        } ?: false
                        callback.result(
                            if (isGranted) {
                                1
                            } else {
                                0
                            }
                        )
                    } else {
                        callback.result(
                            -16, "$permission is not supported"
                        )
                    }
                    return
                }
                // Any other non-zero check code is forwarded unchanged, with no message.
                if (result.ret != 0) {
                    callback.result(result.ret)
                    return
                }
                // An existing grant gives 1 without showing any prompt.
                if (1 == result.response) {
                    compliance.granted = true
                    callback.result(1)
                    return
                }
                // An earlier request gives 0 and the system dialog is not shown again.
                if (1 == result.isRequested) {
                    callback.result(
                        0, "already requested from sdk"
                    )
                    return
                }
                // Runs inside requestPermission, so the rationale can appear while the system
                // prompt is up. Nothing is shown when both the caller's and the default texts are
                // empty.
                val callback1: Runnable = Runnable {
                    var rationale1 = compliance.rationale
                    var title = ""
                    val forbid_default_rationale = ResUtils.getStringConfig(
                        Apps.getContext(),
                        "FORBID_DEFAULT_RATIONALE"
                    )
                    // The default text is used only when the caller gave none and the
                    // FORBID_DEFAULT_RATIONALE config is not exactly "true".
                    if (rationale1.isNullOrEmpty() && "true" != forbid_default_rationale) {
                        val titleAndRationale = Rationale.getTitleAndRationale(
                            Apps.getActivity(), finalTransformedPermission
                        )
                        rationale1 = titleAndRationale.second
                        title = titleAndRationale.first
                        val locale: Locale = I18n.getLocale(Apps.getContext())
                        // For a Chinese locale with no title from Rationale, a fixed Chinese
                        // heading is used.
                        if (locale.language.startsWith("zh") && TextUtils.isEmpty(title)) {
                            title = "权限使用说明"
                        }
                    }
                    if (!rationale1.isNullOrEmpty()) {
                        Rationale.show(title, rationale1, false)
                    }
                }
                PermissionProcessor.requestPermission(
                    Apps.getActivity(), compliance.closeTransformPolicy, finalTransformedPermission,
                    callback1
                ) { ret ->
                    Rationale.dismiss()
                    if (ret == 0) {
                        compliance.granted = true
                        callback.result(1)
                    } else {
                        callback.result(0)
                    }
                }
            }
        })
}
