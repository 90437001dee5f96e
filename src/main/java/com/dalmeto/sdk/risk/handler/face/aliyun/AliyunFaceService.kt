/*
 * Runs an Alibaba Cloud ZIM face verification as a FaceService. verify() checks that the SDK is
 * present and calls init() under a loading dialog to get a certifyId and a code. It then opens the
 * ZIM screen through aliVerify, which suspends until the SDK callback delivers a ZIMResponse. The
 * ZIM result code is mapped to a Result or a VendorVery outcome. Passing results are confirmed by
 * the backend through verify(code) and fixVerifyResult, which rewrites code and info from the
 * returned status field, and an expired token at any backend step ends the flow with
 * VendorVery.Finish.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.content.Context
import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.getExpiredInfo
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.risk.handler.face.FaceAuthEvent
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.risk.handler.face.InitResponse
import com.dalmeto.sdk.risk.handler.face.VendorVery
import com.dalmeto.sdk.risk.handler.face.faceResult
import com.dalmeto.sdk.risk.handler.face.bitString
import com.dalmeto.sdk.risk.handler.face.permissionDenied
import com.dalmeto.sdk.risk.handler.face.send
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.i18n.localize
import okio.ByteString.Companion.toByteString
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class AliyunFaceService(
    override val context: Context,
    override val nid: String,
    override val token: String,
) : FaceService() {

    /**
     * Gson skips transient fields by default, so the vendor name stays out of serialized output;
     * it still appears in the missing-SDK error message.
     */
    @Transient
    override val vendor = "aliyun"

    /**
     * ZIMFacade.install runs with a localized application context on every call, always before the
     * meta info is read.
     */
    private fun getMetaInfo(): String {
        ZIMFacade.install(Apps.getApplication().localize())
        return ZIMFacade.getMetaInfos(Apps.getApplication())
    }

    override fun hasEnv(): Boolean {
        // Class.forName throws when the ZIM class is absent; the elvis turns a null from tryGet
        // into false.
        return Ktx.tryGet {
            // 能加载到 SDK 类即视为已集成
            Class.forName("com.alipay.face.api.ZIMFacade")
            true
        } ?: false
    }

    /**
     * A getter, so every read installs the SDK again and fetches fresh meta info. The meta info is
     * inserted unquoted, so the string is valid JSON only when the meta info is itself a JSON
     * value.
     */
    override val extra: String get() {
        return "{\"meta_info\":${getMetaInfo()}}"
    }

    /**
     * Read once per instance, on first use inside aliVerify, and turned into a base64 JPEG data
     * URI for the guide banner.
     */
    private val banner64 : String by lazy {
        val bytes = context.resources.openRawResource(R.raw.pppc_risk_face_half_body).use { it.readBytes() }
        "data:image/jpeg;base64,${bytes.toByteString().base64()}"
    }

    private val exit64 : String by lazy {
        val bytes = context.resources.openRawResource(R.raw.pppc_risk_face_exit).use { it.readBytes() }
        "data:image/jpeg;base64,${bytes.toByteString().base64()}"
    }

    /**
     * Bridges the callback API to a coroutine: the continuation resumes with whatever ZIMResponse
     * the callback receives, and the caller then interprets its code.
     */
    private suspend fun aliVerify(certifyId: String) = suspendCoroutine<ZIMResponse> { continuation ->
        val config = hashMapOf<String, String>()
        config["params_key_need_permission_toast"] = "true"
        config["params_key_need_permission_toast_duration"] = "10000"

        val zimFacade = ZIMFacadeBuilder.create(Apps.getApplication().localize())
        zimFacade.setCustomUIListener(AliyunZIMUICustomListener)

        //这是配置界面调整的入口
        val setting = mapOf(
                "guideConfig" to mapOf(
                        "bannerImg" to banner64,
                        "startBtnBgColor" to "#F36464",
                        "agrtSelBgColor" to "#F36464",
                        "agrtColor" to "#F36464",
                        "dialogExitMsgColor" to "#666666"
                ),
                "faceConfig" to mapOf(
                        "exitIconBase64" to exit64,
                        "faceProgressStartColor" to "#FFFFFF",
                        "faceProgressEndColor" to "#F36464",
                        "faceTitleColor" to "#333333",
                        "dialogExitMsgColor" to "#666666"
                ),
        )

        // The nested maps are serialized to a JSON string before being handed to the SDK.
        zimFacade.setCustomUIConfig(0, Gsons.getJson(setting))
        //拉起认证界面
        zimFacade.verify(certifyId, true, config, object : ZIMCallback {
            override fun response(response: ZIMResponse): Boolean {
                continuation.resume(response)
                return true
            }
        })
    }

    override suspend fun verify(): Result<Map<String, @JvmSuppressWildcards Any>> {
        val event = FaceAuthEvent(page = "ThirdPage", element = "ali")
        if (!hasEnv()) {
            event.send(action = "open", result = "0", extra = "未集成人脸sdk, 无法进行认证")
            return Result.error(message = "未集成${vendor}人脸sdk, 无法进行认证")
        }
        val loading = Loading.getInstance(context)
        loading.show()
        // The loading dialog is dismissed before any branch below, so early returns leave no
        // dialog showing.
        val response = init().fixExpired()
        loading.dismiss()
        if (response.error || response.data == null) {
            event.send(page = "MessagePage", action = "click", result = "0", extra = Gsons.getJson(response))
        }

        // Expiry is checked before the error flag, so an expired token yields Finish rather than a
        // plain error.
        if (response.isTokenExpired) {
            return VendorVery.Finish(response.code, response.info)
        }
        if (response.error) {
            return Result.error(response.code, response.info)
        }
        // A response with no error flag but null data still fails, carrying the response id or an
        // empty string.
        val data = response.data ?: return Result.error(message = "data is null", id = response.id ?: "")
        // Any exception from launching the SDK becomes an error Result carrying the exception
        // text.
        val result = try {
            event.send(action = "open", result = "1")
            aliVerify(data.certifyId)
        } catch (e: Exception) {
            event.send(action = "open", result = "-1", extra = e.toString())
            return Result.error(message = e.toString())
        }
        if (result.code == 1000) {
            //认证通过
            event.send(action = "router", result = "1")
        } else {
            event.send(action = "router", result = "0", extra = result.retMessageSub)
        }
        val certifyResult: Result<Map<String, Any>> = when {
            result.code == 1000 -> {
                //认证通过
                Result.result(0, "认证成功")
            }
            // A missing camera permission shows a settings prompt and returns Cancel at once,
            // skipping the backend check.
            result.code == 1001 && result.reason == "Z1019" -> {
                //没有相机权限
                permissionDenied(context.localize(), title = "请完成人脸识别", prompt = "人脸识别需要使用摄像头，请您前往设置中打开相机/摄像头权限")
                return VendorVery.Cancel
            }
            // Both cancel reasons become Closed, which is logged as a cancel click further down.
            result.code == 1003 && result.reason == "Z1008" -> {
                //用户取消
                VendorVery.Closed
            }
            result.code == 1003 && result.reason == "Z1009" -> {
                VendorVery.Closed
            }
            // For code 2006 the backend is queried at once. If that check succeeds, certifyResult
            // is a success, so the block below queries the backend a second time with the same
            // code.
            result.code == 2006 -> {
                loading.show()
                val loadingVerifyResult = verify(data.code)
                loading.dismiss()
                loadingVerifyResult.fixVerifyResult().also {
                    event.send(page = "Request", action = "request", result = it.success.bitString,
                        extra = if (it.success) null else Gsons.getJson(it))

                }.let { f ->
                    if (f.isTokenExpired) {
                        VendorVery.Finish(f.code, f.info)
                    } else {
                        f
                    }
                }
            }
            else -> {
                // Example: code 1003 with reason Z1010 gives the message
                // "[1003-Z1010]认证失败，请重试或联系客服".
                Result.error(message = "[${result.code}-${result.reason}]认证失败，请重试或联系客服")
            }
        }
        // Only successful outcomes reach the backend check. The trailing also dismisses the
        // loading dialog on the normal path, and the expiry branch dismisses it itself before
        // returning.
        val verifyResult = if (certifyResult.success) {
            loading.show()
            verify(data.code).fixVerifyResult().also {
                event.send(page = "Request", action = "request", result = it.success.bitString,
                    extra = if (it.success) null else Gsons.getJson(it))
                if (it.error) {
                    // Code -12 is logged without the certifyId; every other error is prefixed with
                    // it.
                    if (it.code != -12) {
                        event.send(extra = "${data.certifyId} ${Gsons.getJson(it)}")
                    } else event.send(extra = Gsons.getJson(it))
                    if (it.isTokenExpired) {
                        loading.dismiss()
                        return VendorVery.Finish(it.code, it.info)
                    }
                    // For a non-expired failure, the backend message is replaced by a generic text
                    // that shows the code.
                    it.info = "[${it.code}]认证失败，请重试或联系客服"
                } else {
                    event.send()
                }
            }.also {
                loading.dismiss()
            }
        } else {
            certifyResult
        }
        // VendorVery outcomes bypass the result dialog and go straight back to the caller.
        if (verifyResult is VendorVery) {
            if (verifyResult is VendorVery.Closed) {
                event.send(action = "click", element = "cancel")
            }
            return verifyResult
        }
        // The first lambda receives the dialog, dismisses it and picks the return value: Finish
        // with expiry info when the token expired, otherwise Information with the code and info.
        // The trailing lambda only logs a cancel click.
        return faceResult(context.localize(), verifyResult, {
            it.dismiss()
            if (verifyResult.error) {
                event.send(page = "ResultPage", action = "click", element = "")
            }
            if (verifyResult.isTokenExpired) {
                return@faceResult VendorVery.Finish(verifyResult.code, verifyResult.getExpiredInfo())
            }
            return@faceResult VendorVery.Information(verifyResult.code, verifyResult.info)
        }) {
            event.send(page = "ResultPage", action = "click", element = "cancel")
        }
    }

    /**
     * Mutates the receiver in place and returns it. A non-successful Result passes through
     * unchanged apart from fixExpired. For a successful one, status is read from data and
     * converted to Int?. Example: data {"status":2} gives code -1 and info 认证不通过, and a missing
     * status gives code -1 and info "status=null".
     */
    private fun Result<Map<String, Any>>.fixVerifyResult(): Result<Map<String, Any>> {
        fixExpired()
        val status = data?.evaluatePath(*splitPath("status").toTypedArray())?.let { c ->
            Gsons.convert(c, object : TypeToken<Int?>() {}.type) as Int?
        }
        when {
            success -> {
                when (status) {
                    0 -> {
                        code = -1
                        info = "认证失败，请重试或联系客服"
                    }
                    1 -> {
                        // Only status 1 leaves the result successful, with code 0; every other
                        // status sets code -1.
                        code = 0
                        info = "认证通过"
                    }
                    2 -> {
                        code = -1
                        info = "认证不通过"
                    }
                    else -> {
                        code = -1
                        info = "status=$status"
                    }
                }
            }
        }
        return this
    }
}
