/*
 * Keeps one XService instance per service interface in a concurrent map and hands callers either a
 * dynamic proxy or the stored instance. Registered keys come from getServiceInterface, so an
 * implementation is filed under the interface it implements. When a lookup misses, it first tries
 * tryRegisterService, which loads implementations named in an asset file.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.proxy.ProxyServiceHandler
import com.dalmeto.sdk.core.service.XService
import com.dalmeto.sdk.util.Apps
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/**
 * SDK 服务管理器
 *
 */
object XServiceManager {

    /**
     * Keyed by service interface; registering a second instance for the same interface replaces
     * the earlier one.
     */
    private val serviceMap = ConcurrentHashMap<Class<out XService>, XService>()

    /**
     * 注册 服务
     */
    @JvmStatic
    fun register(service: XService) {
        // 注册 服务 实现类 所实现的 服务接口
        val key = getServiceInterface(service.javaClass)
        serviceMap[key] = service
    }

    /**
     * 注销 服务
     */
    @JvmStatic
    fun unregister(service: XService) {
        // 注销 服务 实现类 所实现的 服务接口
        val key = getServiceInterface(service.javaClass)
        serviceMap.remove(key)
    }

    /**
     * 判断 服务 是否已经注册
     */
    fun <T : XService> isRegistered(clazz: Class<T>): Boolean {
        return serviceMap.containsKey(clazz)
    }

    /**
     * 获取 服务
     */
    @JvmStatic
    fun <T : XService> getService(clazz: Class<T>): T {
        val serviceType = getServiceInterface(clazz)
        Clog.i("getService $clazz of type $serviceType")
        if (!isRegistered(serviceType)) {
            tryRegisterService(serviceType)
        }
        // Proxy needs clazz to be an interface. The map lookup is passed as a lambda instead of
        // being resolved now, so the handler can read the map when it runs.
        return Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz),
            ProxyServiceHandler {
                serviceMap[clazz]
            }) as T
    }

    /**
     * 获取 服务
     */
    @JvmStatic
    fun <T : XService> getServiceOrNull(clazz: Class<T>): T? {
        val serviceType = getServiceInterface(clazz)
        Clog.i("getService $clazz of type $serviceType")
        if (!isRegistered(serviceType)) {
            tryRegisterService(serviceType)
        }
        // Returns the stored instance itself, or null when none is registered or the stored object
        // is not a clazz.
        return serviceMap[serviceType]?.takeIf { clazz.isInstance(it) } as T?
    }

    /**
     * 获取 服务
     */
    inline fun <reified T : XService> getService(): T {
        return getService(T::class.java)
    }

    /**
     * 获取 服务
     */
    inline fun <reified T : XService> getServiceOrNull(): T? {
        return getServiceOrNull(T::class.java)
    }

    private val serviceNames by lazy { serviceNamesInit() }

    /**
     * 尝试查找服务实现类 并注册
     */
    private fun <T : XService> tryRegisterService(clazz: Class<T>) {
        try {
            Clog.i("tryRegisterService $clazz")
            // Requires serviceNames to be sorted in natural string order. A class with no
            // canonical name throws from !! into the catch below.
            val index = serviceNames.binarySearch { it.compareTo(clazz.canonicalName!!) }
            if (index >= 0) {
                val serviceName = serviceNames[index]
                val path = "com/dalmeto/service/${serviceName}"
                Clog.i("tryRegisterService path $path")
                Apps.getApplication().assets.open(path).reader().readLines().forEach { line ->
                    parseLine(line, clazz)?.let {
                        register(it)
                        Clog.d("auto load $clazz impl: $it")
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, which leaves nothing registered and lets the caller carry
            // on.
            Clog.d(e.stackTraceToString())
        }
    }

    private fun <T : XService> getServiceInterface(clazz: Class<T>): Class<out XService> {
        if (clazz.isInterface and (XService::class.java.isAssignableFrom(clazz))) {
            return clazz
        }
        @Suppress("UNCHECKED_CAST")
        return generateSequence<Class<*>>(clazz) { it.superclass }.flatMap { it.interfaces.asSequence() }.first {
            XService::class.java.isAssignableFrom(it)
        } as Class<out XService>
    }
}
