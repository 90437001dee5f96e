package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService

/**
 * One node of the init graph: [name] runs after every task in [depends].
 */
internal class InitTask(
    val name: String,
    val depends: List<String>,
    var listener: InitService.OnInitListener? = null,
    var asyncListener: InitService.AsyncInitListener? = null,
) {
    /**
     * The listeners of the task, for logs.
     */
    val msg: String
        get() = listOfNotNull(listener, asyncListener).joinToString { it.javaClass.name }

    override fun toString(): String = "InitTask(name=$name, depends=$depends, listeners=[$msg])"
}
