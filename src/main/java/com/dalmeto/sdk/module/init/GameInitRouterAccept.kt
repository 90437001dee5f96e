/*
 * Runs the registered init tasks in dependency order and answers the init request when all of them
 * have finished. The config is parsed on the IO dispatcher. Each task's synchronous listener runs
 * first, and then its async listener is awaited. The final response is cached in successResponse
 * and delivered to the callback.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GameInitRouter.runInit(callback: Callback, request: RouterRequest) {
        val config = withContext(Dispatchers.IO) { parseInitConfiguration(request) }
        // Throws SdkException if the task dependencies form a cycle, so no task runs and no
        // response is sent.
        val order = InitTaskManager.revertPostOrder
        Ilog.d("task table:\n" + InitTaskManager.graph)
        Ilog.d("task order: $order")
        for (key in order) {
            Ilog.d("init task: $key")
            val task = InitTaskManager[key]
            if (task == null) {
                Ilog.w("task of name: $key not found, please check!")
                continue
            }
            try {
                // Only ReflectiveOperationException is caught; any other exception aborts the loop
                // and the callback is never called.
                task.listener?.onInit(config)
            } catch (e: ReflectiveOperationException) {
                Ilog.w("task of name: ${key}[${task.msg}] init fail with ${e.message}", e)
            }
            // The async step is awaited before the next task starts, so tasks never overlap.
            task.asyncListener?.let { taskL->
                withContext(Dispatchers.IO) {
                    taskL.onAsyncInit(config)
                }
            }
        }
        val response = RouterResponse.Builder().request(request).ret(0).data(InitInternal.extra).build()
        successResponse = response
        callback.onResponse(response)
}
