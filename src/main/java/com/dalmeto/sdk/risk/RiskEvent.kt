/*
 * Sends the UI events of one risk check to listeners. A handler or dialog holding a
 * RiskEventDispatcher calls its named on... methods. Each method sends an event name, the
 * dispatcher's code and nonce id, and an optional extra string to every listener in
 * RiskCtrl.riskEventListener. MessageScope supplies the SMS dialog state that the message events
 * put into extra.
 */
package com.dalmeto.sdk.risk

/**
 * 风控弹框事件监听, 通过 [RiskCtrl.addRiskEventListener] 注册
 */
fun interface RiskEventListener {
    /**
     * @param code  正在处理的风控 code
     * @param id    风控 id (nonce)
     * @param name  事件名, 如 deny_close_click
     * @param extra 事件内容, 如 gt4 结果 json
     */
    fun onRiskEvent(code: Int, id: String?, name: String, extra: String?)
}

/**
 * 一次风控处理的事件分发器, 把弹框事件发给所有 [RiskEventListener]
 */
open class RiskEventDispatcher(val code: Int, val id: String?) {

    protected open fun dispatch(name: String, extra: String? = null) {
        // Loops over a toList copy, so listeners added or removed during dispatch don't change
        // this round. An exception from one listener is logged and the rest still run.
        RiskCtrl.riskEventListener.toList().forEach {
            try {
                it.onRiskEvent(code, id, name, extra)
            } catch (e: Exception) {
                RcLog.w(th = e)
            }
        }
    }

    fun onDenyCloseClick() = dispatch("deny_close_click")
    fun onSecondVerifyRetryClick() = dispatch("second_verify_retry_click")
    fun onSecondVerifyExitClick() = dispatch("second_verify_exit_click")
    fun onGt4Result(json: String?) = dispatch("gt4_result", json)
    fun onGt4Fail(json: String?) = dispatch("gt4_fail", json)
    fun onGt4WebViewShow() = dispatch("gt4_webview_show")
    fun onMessageStart() = dispatch("message_start")
    fun onMessageEnd() = dispatch("message_end")
    fun onMessageAccountFocus(scope: MessageScope) = dispatch("message_account_focus", scope.accountFocus.toString())
    fun onMessageCodeFocus(scope: MessageScope) = dispatch("message_code_focus", scope.codeFocus.toString())
    fun onMessageCloseClick(scope: MessageScope) = dispatch("message_close_click")
    /**
     * The account fragments are joined with no separator, e.g. ["ab", "cd"] gives "abcd".
     */
    fun onMessageSendCodeClick(scope: MessageScope) = dispatch("message_send_code_click", scope.accountFragment.joinToString(""))
}

/**
 * 持有 [RiskEventDispatcher] 的处理器或弹框
 */
interface RiskEventDispatcherHolder {
    var dispatcher: RiskEventDispatcher?
}

/**
 * 短信验证码弹框的状态, 交给 [RiskEventDispatcher]
 */
interface MessageScope {
    var safePhone: Boolean
    var accountText: String
    var accountFocus: Boolean
    var codeText: String
    var codeFocus: Boolean
    var getCodeText: String
    val accountFragment: List<String>
}
