package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.util.onClick

/**
 * 通话后二次验证弹框
 * 系统默认点击或者点击关闭的回调均只是 dismiss, 请通过 onOkClick, block 自行处理
 *
 * @param context Context
 * @param tips    提示语文字
 * @param okText    确认文本
 * @param baseWidth   参考屏宽度
 * @param cancelable    是否可以取消 默认 false
 * @param dispatcher  事件分发器
 * @param onOkClick  确认按钮点击回调, 默认调用 [Dialog.dismiss]
 * @param block      更多回调支持, 如 setOnCancel / setOnShow / setOnDismiss
 * @param onRetryClick  重试按钮回调, 默认调用 [Dialog.dismiss]
 * @param show       是否调用 [Dialog.show]
 */
fun secondConfirmDialog(
  context      : Context,
  baseWidth    : Int              = 360,
  tips         : CharSequence?    = RiskCtrl.initParams().closeMsg,
  okText       : CharSequence?    = null,
  cancelable   : Boolean          = false,
  dispatcher   : RiskEventDispatcher? = null,
  show         : Boolean          = false,
  onOkClick    : Dialog.() -> Unit = { dismiss() },
  onRetryClick : Dialog.() -> Unit = { dismiss() },
  block        : Dialog.() -> Unit = {}
): Dialog = SecondConfirmDialog(context, baseWidth).apply<SecondConfirmDialog> {
  this.dispatcher = dispatcher

  // A null tips keeps the layout's text. The default comes from RiskCtrl.initParams().closeMsg.
  if (tips != null) {
    this.tips.text = tips
  }
  // The dispatcher event is sent before the caller's callback, so it is recorded even if the
  // callback dismisses the dialog.
  this.retry.onClick { dispatcher?.onSecondVerifyRetryClick(); onRetryClick() }

  if (okText != null) {
    this.ok.text = okText
  }
  this.ok.onClick { dispatcher?.onSecondVerifyExitClick(); onOkClick() }

  // With the default false, the back key and outside touches do not close the dialog.
  this.setCancelable(cancelable)

  // block runs after the defaults, so any listeners or text it sets replace them.
  block()

  // The dialog is shown last, so everything set by block is already in place.
  if (show) show()
}

/**
 * 风控拒绝弹框
 * 系统默认点击均为 dismiss, 请通过 onCloseClick, block 自行处理
 *
 * @param context Context
 * @param tips    底部文字
 * @param baseWidth   参考屏宽度
 * @param cancelable    是否可以取消 默认 false
 * @param dispatcher  事件分发器
 * @param onCloseClick  关闭按钮点击回调
 * @param block         更多回调支持, 如 setOnCancel / setOnShow / setOnDismiss
 * @param show       是否调用 [Dialog.show]
 */
fun denyDialog(
  context      : Context,
  baseWidth    : Int              = 360,
  tips         : CharSequence?    = null,
  cancelable   : Boolean          = false,
  dispatcher   : RiskEventDispatcher? = null,
  show         : Boolean          = false,
  onCloseClick : Dialog.() -> Unit = { dismiss() },
  block        : Dialog.() -> Unit = {}
): Dialog = DenyDialog(context, baseWidth).apply<DenyDialog> {
  if (tips != null) {
    this.tips.text = tips
  }

  // Only the close button reports to the dispatcher. A cancel by back key sends no event.
  this.close.onClick { dispatcher?.onDenyCloseClick(); onCloseClick() }
  this.setCancelable(cancelable)

  block()

  if (show) show()
}


/**
 * 短信验证码弹框
 *
 * @param context  Context
 * @param prefix   手机号前缀
 * @param suffix   手机号后缀
 * @param nonce    请求后台上传验证码时需要
 * @param baseWidth 参考屏宽
 * @param cancelable 是否可以取消, 默认不可以取消
 * @param dispatcher 事件分发器
 * @param onResult  成功后回调, 协程挂起来使用
 * @param onCloseClick 关闭按钮回调, 默认调用 [Dialog.cancel]
 * @param show      是否调用 [Dialog.show]
 */
fun codeVerifyDialog(
  context       : Context,
  nonce         : String,
  prefix        : CharSequence,
  suffix        : CharSequence,
  baseWidth     : Int               = 360,
  show          : Boolean           = false,
  dispatcher    : RiskEventDispatcher? = null,
  cancelable    : Boolean           = false,
  onResult      : ((Result<Map<String, Any?>>) -> Unit)?  = null,
  onCloseClick  : ((Dialog) -> Unit)?             = { it.cancel() },
  block         : Dialog.() -> Unit = {}
): Dialog = CodeVerifyDialog(context, baseWidth).apply {
  // onResult is how a suspended caller gets the verification Result.
  this@apply.prefix = prefix
  this@apply.suffix = suffix
  this@apply.nonce = nonce
  this@apply.dispatcher = dispatcher
  this@apply.onResult = onResult
  this@apply.onCloseClick = onCloseClick

  this.setCancelable(cancelable)

  // block runs after the fields and cancelable flag are set, so it can override them before show.
  block()

  if (show) show()
}
