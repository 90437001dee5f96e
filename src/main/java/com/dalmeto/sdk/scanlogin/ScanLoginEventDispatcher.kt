/*
 * Defines the events a scan-login session reports, and two ways to deliver them.
 * ListenersDispatcher forwards each event to every listener, adding the session id.
 * ScanLoginEventDispatcherWrapper delegates all events to another dispatcher, so a subclass can
 * override only some. ScanLogin.start builds a ListenersDispatcher over its listener list with a
 * random UUID id and passes it to the scan dialog.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result

/** What the screens of one session report; each event goes to every [ScanLoginListener]. */
interface ScanLoginEventDispatcher {
    /**
     * Session id passed as the first argument to every ScanLoginListener call.
     */
    val id: String
    fun onStart()
    fun onScanBegin()
    fun onScanResult(format: String, text: String)
    fun onScanResponse(code: String, bffResult: Result<Map<String, Any>>)
    fun onScanError(e: Throwable)
    fun onScanBackClick()
    fun onScanCanceled()
    fun onScanBackFromAuth()
    fun onScanSuccess()
    fun onScanFinished()
    fun onAuthBegin()
    fun onAuthAuthClick()
    fun onAuthBackClick()
    fun onAuthCancelClick()
    fun onAuthResponse(code: String, bffResult: Result<Map<String, Any>>)
    fun onAuthSuccess()
    fun onAuthCanceled()
    fun onAuthFinished()
    fun onError(e: Throwable)
    fun onEnd()
}

/** Passes every event on to [dispatcher]; subclasses override what they add to. */
abstract class ScanLoginEventDispatcherWrapper(dispatcher: ScanLoginEventDispatcher) :
    ScanLoginEventDispatcher by dispatcher

/**
 * Listeners are called in iteration order on the caller's thread. ScanLogin passes a
 * CopyOnWriteArrayList, so a listener added or removed mid-event doesn't change the current round.
 */
internal class ListenersDispatcher(
    override val id: String,
    private val listeners: Iterable<ScanLoginListener>,
) : ScanLoginEventDispatcher {
    /**
     * An exception thrown by a listener propagates out of each, so later listeners miss that event
     * and the code that raised it receives the exception.
     */
    private inline fun each(block: ScanLoginListener.() -> Unit) = listeners.forEach(block)
    override fun onStart() = each { onStart(id) }
    override fun onScanBegin() = each { onScanBegin(id) }
    override fun onScanResult(format: String, text: String) = each { onScanResult(id, format, text) }
    override fun onScanResponse(code: String, bffResult: Result<Map<String, Any>>) =
        each { onScanResponse(id, code, bffResult) }
    override fun onScanError(e: Throwable) = each { onScanError(id, e) }
    override fun onScanBackClick() = each { onScanBackClick(id) }
    override fun onScanCanceled() = each { onScanCanceled(id) }
    override fun onScanBackFromAuth() = each { onScanBackFromAuth(id) }
    override fun onScanSuccess() = each { onScanSuccess(id) }
    override fun onScanFinished() = each { onScanFinished(id) }
    override fun onAuthBegin() = each { onAuthBegin(id) }
    override fun onAuthAuthClick() = each { onAuthAuthClick(id) }
    override fun onAuthBackClick() = each { onAuthBackClick(id) }
    override fun onAuthCancelClick() = each { onAuthCancelClick(id) }
    override fun onAuthResponse(code: String, bffResult: Result<Map<String, Any>>) =
        each { onAuthResponse(id, code, bffResult) }
    override fun onAuthSuccess() = each { onAuthSuccess(id) }
    override fun onAuthCanceled() = each { onAuthCanceled(id) }
    override fun onAuthFinished() = each { onAuthFinished(id) }
    override fun onError(e: Throwable) = each { onError(id, e) }
    override fun onEnd() = each { onEnd(id) }
}
