/*
 * Runs face verification for a risk result, looping while the vendor asks for more information.
 * The flow picks a service factory from the result's vendor field, creates the face service, runs
 * an entry step and then verification. The instance entry point adapts the top activity and hands
 * off to the companion. The companion wraps the whole flow in a face-auth event that is sent once
 * at the start and again with the outcome.
 */
package com.dalmeto.sdk.risk.handler

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.face.FaceAuthEvent
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.risk.handler.face.VendorVery
import com.dalmeto.sdk.risk.handler.face.aliyun.AliyunFactory
import com.dalmeto.sdk.risk.handler.face.faceEntry
import com.dalmeto.sdk.risk.handler.face.faceVerify
import com.dalmeto.sdk.risk.handler.face.send
import com.dalmeto.sdk.risk.util.topActivity
import com.dalmeto.sdk.util.Toasts
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.ui.adapt

class FaceVeryHandler : RcHandler, RiskEventDispatcherHolder {
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        // With no foreground activity the handler fails at once, before any face-auth event is
        // sent.
        val adaptActivity = topActivity?.adapt(390) ?: return Result.error(message = "topActivity not exists")
        return handle(adaptActivity, result)
    }

    companion object {
        suspend fun handle(
            activity: Context,
            result: Result<Map<String, Any>>,
            factory: FaceService.Factory? = null
        ): Result<Map<String, Any>> {
            val faceAuthEvent = FaceAuthEvent(page = "Dialog", action = "router").apply { send() }
            return handleInternal(activity, result, factory).let { rt ->
                faceAuthEvent.send(
                    result = if (rt.success) "1" else "0",
                    extra = rt.info
                )
                rt
            }
        }

        private suspend fun handleInternal(
            context: Context,
            result: Result<Map<String, Any>>,
            factory: FaceService.Factory? = null
        ): Result<Map<String, Any>> {
            // The vendor is read from the top-level path vendor and converted to a String. When
            // data or the value is missing, toString() on null gives the text "null", so only a
            // factory whose vendor is "null" could match.
            val vendor = result.data?.let { data ->
                data.evaluatePath(*splitPath("vendor").toTypedArray())?.let { value ->
                    Gsons.convert(value, object : TypeToken<String>() {}.type) as String?
                }
            }.toString()
            // An explicit factory wins, then the first registered factory whose vendor matches,
            // and AliyunFactory as the last choice.
            val f = factory ?: XInterfaceManager.getInstances(FaceService.Factory::class.java).firstOrNull { it.vendor == vendor } ?: AliyunFactory()
            // Each round, including a retry after Information, creates a new service from the same
            // original result.
            val faceService = try {
                f.create(context, result)
            } catch (e: Throwable) {
                RcLog.d(throwable = e)
                // A failing create is logged and becomes an error result, which handle still
                // reports in the event with result "0".
                return Result.error(message = e.toString())
            }

            val entryResult = faceEntry(context)
            // An error from the entry step ends the flow before verification.
            if (entryResult.error) return entryResult

            val verifyResult = faceVerify(context, faceService)
            // Any verification outcome other than Information, success or failure, is shown as a
            // toast and returned as it is.
            if (verifyResult !is VendorVery.Information) {
                Toasts.toast(context, verifyResult.info)
                return verifyResult
            }
            // The vendor needs more information: run the flow again
            return handleInternal(context, result, factory)
        }
    }
}
