/*
 * Connects the InitService API to the shared init state. routerParams reads what the router
 * stored, and putExtra fills the map the init answer carries. Both onInitSticky overloads register
 * a task with InitTaskManager. They are sticky: once init has succeeded, a newly added listener
 * runs at once with the stored config.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Registered for [InitService] by the asset com/dalmeto/service/com.dalmeto.sdk.core.service.InitService.
 */
internal class InitServiceImpl : InitService {
    override val routerParams: Map<String, Any>
        get() = InitInternal.routerParams

    override fun putExtra(key: String, value: Any?) {
        InitInternal.extra[key] = value
    }

    override fun onInitSticky(listener: InitService.OnInitListener) = addTask(listener, listener, null)

    override fun onInitSticky(listener: InitService.AsyncInit4CallbackListener) =
        addTask(listener, null, AsyncInit4CallbackListenerImpl(listener))

    /**
     * The task is named by the @Task of [source]'s class, or by the class name without one.
     */
    private fun addTask(
        source: Any,
        listener: InitService.OnInitListener?,
        asyncListener: InitService.AsyncInitListener?
    ) {
        // In the async overload the source is the caller's listener, so the task takes that
        // class's name rather than the wrapper's.
        val task = source.javaClass.getAnnotation(Task::class.java)
        InitTaskManager.addTask(
            InitTask(task?.name ?: source.javaClass.name, task?.depends?.toList() ?: emptyList(), listener, asyncListener)
        )
        if (successResponse != null) {
            val config = InitInternal.config
            listener?.onInit(config)
            // A late sync listener runs on the calling thread, and a late async one runs on the IO
            // dispatcher.
            asyncListener?.let { MainScope().launch(Dispatchers.IO) { it.onAsyncInit(config) } }
        }
    }
}
