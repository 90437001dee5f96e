/*
 * Runs a single shared countdown: an atomic counter holds the remaining seconds and a state flow
 * publishes them. active raises the counter and starts at most one ticking coroutine, which emits
 * Running each second and switches to Idle at zero. The attach overloads collect the flow and pass
 * each state to callbacks.
 */
package com.dalmeto.sdk.util.flow

import com.dalmeto.sdk.util.function.Runnable1
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 提供验证码倒计时
 */
object CaptchaCountdown {

    sealed interface State {
        data class Running(val value: Int) : State
        data object Idle : State
    }

    private val scope = CoroutineScope(EmptyCoroutineContext)

    private val state = MutableStateFlow<State>(State.Idle)

    /**
     * Starts at -1; any value of zero or less ends the loop.
     */
    private val remain = AtomicInteger(-1)

    @Volatile
    private var job: Job? = null

    @JvmStatic
    val isIdle: Boolean
        get() = state.value is State.Idle

    @JvmStatic
    val isRunning: Boolean
        get() = state.value is State.Running

    @JvmOverloads
    @JvmStatic
    fun active(seconds: Int = 60) {
        if (seconds < 0) return
        //取剩余秒数与新秒数中的较大值
        remain.set(remain.get().coerceAtLeast(seconds.coerceAtLeast(0)))
        synchronized(this) {
            // While a countdown is still running, only the raised counter applies, e.g. 20 left
            // and active(60) continues from 60.
            job.let { if (it?.isCompleted == false) return }
            job = scope.launch {
                while (true) {
                    // Uses the same lock as active, so a concurrent call sees either the running
                    // job or null.
                    synchronized(this@CaptchaCountdown) {
                        if (remain.get() <= 0) {
                            state.value = State.Idle
                            job = null
                            return@launch
                        }
                    }
                    // Emits before decrementing, so 60 shows 60 down to 1, then Idle.
                    state.value = State.Running(remain.getAndDecrement())
                    delay(1000)
                }
            }
        }
    }

    suspend fun attach(
        onRunning: suspend (Int) -> Unit = {},
        onIdle: suspend () -> Unit = {},
    ) {
        // The current state is delivered first, and collecting never ends, so this suspends until
        // cancelled.
        state.asStateFlow().collect {
            when (it) {
                is State.Running -> onRunning(it.value)
                is State.Idle -> onIdle()
            }
        }
    }

    @JvmStatic
    fun attach(
        scope: CoroutineScope,
        onRunning: suspend (Int) -> Unit = {},
        onIdle: suspend () -> Unit = {},
    ): Job {
        return scope.launch {
            attach(onRunning, onIdle)
        }
    }

    @JvmStatic
    fun attach(
        scope: CoroutineScope,
        onRunning: Runnable1<Int> = Runnable1 { },
        onIdle: Runnable = Runnable { },
    ): Job {
        return scope.launch {
            attach({ onRunning.run(it) }, { onIdle.run() })
        }
    }

}
