/*
 * Holds a LogCallback only weakly and forwards each log line to it, either on the calling thread
 * or posted to the main looper when mainThread is set. Once the wrapped callback has been garbage
 * collected, lines are silently dropped.
 */
package com.beltador.log.buildin

import android.os.Handler
import android.os.Looper
import com.beltador.log.LogCallback
import com.beltador.log.LogLine
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate")
class SwitchThreadCallback(cb: LogCallback, var mainThread: Boolean = false) : LogCallback {
    private val ref = WeakReference(cb)

    override fun equals(other: Any?): Boolean {
        // equals and hashCode delegate to the wrapped callback, so a wrapper compares equal to the
        // callback it holds. After the callback is collected, the wrapper equals only null.
        val any = ref.get() ?: return other == null
        return any == other
    }

    override fun hashCode(): Int {
        return ref.get()?.hashCode() ?: super.hashCode()
    }

    override fun onReceiveLog(line: LogLine) {
        val cb = ref.get() ?: return
        if (mainThread) {
            MAIN.post { cb.onReceiveLog(line) }
        } else {
            cb.onReceiveLog(line)
        }
    }

    companion object {
        private val MAIN = Handler(Looper.getMainLooper())
    }
}
