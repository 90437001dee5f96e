/*
 * Runs an image captcha step in a risk-control chain: handle() takes a nonce from the incoming
 * risk result, finds a captcha id, shows the captcha on the main thread and suspends until the
 * client calls back. A callback JSON with no code goes to the server's check call, and its body
 * becomes the returned Result. Any other callback JSON becomes an error Result. The dispatcher, if
 * set, hears about each client event along the way, and the companion supplies the fallback
 * captcha id and the language.
 */
package com.dalmeto.sdk.risk.handler

import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.FigureServer
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.topActivity
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

//图片验证码
class GraphicsHandler: RcHandler, RiskEventDispatcherHolder {

    /**
     * Computed once per handler on first access: null when the captcha client class loads,
     * otherwise an error Result carrying the ClassNotFoundException text, so handle() returns
     * before touching any captcha API.
     */
    private val envResult: Result<Map<String, Any>>? by lazy {
        //检测当前环境是否集成了图片验证码
        try {
            Class.forName("com.geetest.captcha.GTCaptcha4Client")
            //已集成
            null
        }catch (e: ClassNotFoundException){
            Result.error(message = e.toString())
        }
    }

    /**
     * Every use goes through ?., so a null dispatcher just skips the event notifications.
     */
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        //geetest 生态
        envResult?.also {
            return it
        }
        var nonce: String
        // The run block lets each missing level return its own early error; for example data =
        // {risk: {}} ends with "nonce not found".
        kotlin.run {
            val json = result.data ?: return Result.error(message = "data.risk not found")
            val risk = json["risk"] as Map<*, *>? ?: return Result.error(message = "data.risk not found")
            nonce = risk["nonce"] as String? ?: return Result.error(message = "nonce not found")
        }
        val server = RiskCtrl.create(FigureServer::class.java)
        //优先使用已缓存的 captcha_id，没有时向服务端获取并缓存
        val captchaId = try {
            // A cached id in initParams wins; otherwise server.init() is asked and its id, even
            // null, is written back. Exceptions are logged and count as null, and a null from
            // either path falls back to CAPTCHA_ID.
            RiskCtrl.initParams().captcha_id ?: server.init().data?.captcha_id.also {
                RiskCtrl.initParams().captcha_id = it
            }
        }catch (e: Exception){
            RcLog.d(e = e)
            null
        } ?: CAPTCHA_ID
        // The captcha UI is built on the main thread, and this call suspends until
        // resumeAndDestroy supplies either the success response or the failure JSON.
        val newJson = withContext(Dispatchers.Main){
            suspendCancellableCoroutine<String> { c ->
                val gtCaptcha: GTCaptcha4Client = GTCaptcha4Client.getClient(GeetestActivityWrapper(topActivity!!))
                val configBuilder = GTCaptcha4Config.Builder()
                    .setParams(mapOf(
                        "userInfo" to Gsons.getJson(mapOf("nonce" to nonce))
                    ))
                // Overseas builds pass alternate API and static hosts to the captcha config.
                if (XConfig.oversea) {
                    configBuilder.setApiServers(arrayOf("gcaptcha4.captchami.com", "gcaptcha4.geetest.com"))
                    configBuilder.setStaticServers(arrayOf("static.captchami.com", "static.geetest.com"))
                }
                val config =  configBuilder.setLanguage(lang()).build()
                // Resumes only while the continuation is active, so later callbacks or a cancelled
                // caller never resume twice, while the client is destroyed on every call.
                val resumeAndDestroy = {it: String ->
                    if (c.isActive) {
                        c.resume(it)
                    }
                    gtCaptcha.destroy()
                }
                gtCaptcha.init(captchaId, config)
                //启动验证
                    .addOnSuccessListener { status, response ->
                        dispatcher?.onGt4Result(response)
                        // A false status only notifies the dispatcher and leaves the coroutine
                        // waiting for a later callback.
                        if (status) {
                            resumeAndDestroy(response)
                        }
                    }
                    .addOnFailureListener(object: GTCaptcha4Client.OnFailureListener{
                        override fun onFailure(json: String) {
                            dispatcher?.onGt4Fail(json)
                            val map = try {
                                gson.fromJson<Map<String, Any>?>(json, object : TypeToken<Map<String, Any>>() {}.type)
                            }catch (e: Exception){
                                RcLog.w(e = e)
                                null
                            }
                            // Failure text that cannot be parsed into a map is passed back as-is,
                            // and handle() later turns it into an error Result.
                            if (map == null) {
                                resumeAndDestroy(json)
                                return
                            }
                            //执行重试流程
                            if (map["code"] == "-14460") {
                                // For this code the user decides: OK ends the wait with the
                                // failure JSON, and retry verifies again on the same client; with
                                // no top activity the JSON is returned at once.
                                val dialog = secondConfirmDialog(
                                    context = topActivity ?: run { resumeAndDestroy(json); return },
                                    dispatcher = dispatcher,
                                    onOkClick = { dismiss(); resumeAndDestroy(json) },
                                    onRetryClick = { dismiss(); gtCaptcha.verifyWithCaptcha() },
                                )
                                dialog.show()
                            } else {
                                resumeAndDestroy(json)
                            }
                        }
                    })
                    //显示验证窗口加载完成
                    .addOnWebViewShowListener { dispatcher?.onGt4WebViewShow() }
                    .verifyWithCaptcha()
            }
        }
        // Unparsable captcha text becomes an error Result whose message is the raw text.
        val json = try {
            gson.fromJson<Map<String, Any>?>(newJson, object : TypeToken<Map<String, Any>>() {}.type)
        }catch (e: Exception){
            RcLog.w(e = e)
            null
        } ?: return Result.error(message = newJson)
        val code = json["code"]
        // A JSON without code counts as a pass, and its five fields plus the nonce go to
        // server.check. A missing or non-String field throws, and the catch turns that into an
        // error Result.
        if (code == null) {
            val response = try {
                server.check(
                    captcha_id = json["captcha_id"] as String,
                    lot_number = json["lot_number"] as String,
                    pass_token = json["pass_token"] as String,
                    gen_time = json["gen_time"] as String,
                    captcha_output = json["captcha_output"] as String,
                    nonce = nonce,
                )
            }catch (e: Throwable) {
                RcLog.w(e = e)
                return Result.error(message = newJson)
            }
            try {
                // The server body becomes the handler's Result; if parsing fails or gives null,
                // the !! throws and the outer catch returns an error carrying the captcha JSON.
                val value = response.string()
                val parsed = try {
                    gson.fromJson<Result<Map<String, Any>>?>(value, object : TypeToken<Result<Map<String, Any>>>(){}.type)
                }catch (e: Exception){
                    RcLog.w(e = e)
                    null
                }
                return parsed!!
            }catch (e: Throwable){
                RcLog.w(e = e)
                return Result.error(message = newJson)
            }
        } else if (code.toString() == "-14460") {
            //用户取消
            return Result.error(ErrorCode.CHECK_CANCEL, newJson)
        } else {
            // Any other code ends as a generic error carrying the captcha JSON.
            return Result.error(message = newJson)
        }
    }

    companion object{
        /**
         * Resolved once from defaultCaptchaId() and shared by all instances.
         */
        private val CAPTCHA_ID: String by lazy {
            defaultCaptchaId()
        }

        /**
         * Keys are XPref.languageType values; a type with no entry falls back to eng in lang().
         */
        private val langMap: Map<Int, String> = mapOf(
            1 to "eng",
            2 to "zho",
            3 to "zho-tw",
            4 to "kor",
            5 to "jpn",
            7 to "deu",
            8 to "fra",
            9 to "th",
            11 to "pon",
            13 to "ind"
        )

        internal fun lang(): String {
            // Overseas example: type 4 gives kor, and type 6, which has no entry, gives eng;
            // non-overseas builds always use zho.
            return if (XConfig.oversea) langMap[XPref.languageType]?: "eng" else "zho"
        }
    }
}
