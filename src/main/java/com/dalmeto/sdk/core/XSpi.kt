/*
 * Keeps a list of SPI loaders, each with a path and an interface type, and resolves an
 * implementation by matching one loader on either key. checkAndInit fills the list once, from a
 * loader named under SPI_LOADER plus fixed asset loaders for application, activity and router
 * callbacks. getOrLoad calls checkAndInit before every lookup. The first lookup on a loader loads
 * its implementation and caches it under both path and type, so later lookups by either key skip
 * loading.
 */
package com.dalmeto.sdk.core

import android.app.Application
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.core.api.IApplicationCallback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.XSpiLoader
import com.dalmeto.sdk.core.ecxeption.SdkIllegalParameterException
import com.dalmeto.sdk.core.internal.AssetsLoader
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.SdkUtil
import java.util.ArrayList
import java.util.HashMap

/**
 * 获取 SPI 对象实现的工具类
 */
object XSpi {

    /**
     * XService spi配置文件目录
     */
    const val SPI_SERVICE = "com/dalmeto/service"

    /**
     * 页面路由spi配置
     */
    const val SPI_ROUTER = "com/dalmeto/router"

    /**
     * spi接口名配置
     */
    const val SPI_INTERFACES = "com/dalmeto/interfaces"

    /**
     * spi加载器配置
     */
    const val SPI_LOADER = "com/dalmeto/spiloader"

    /**
     * 配置 UI路由 的方式
     */
    const val CONF_UI_ROUTER = "com/dalmeto/uirouter"

    /**
     * 应用生命周期回调spi配置
     */
    const val SPI_APPLICATION = "com/dalmeto/application"

    /**
     * 应用页面回调spi配置
     */
    const val SPI_ACTIVITY = "com/dalmeto/activity"

    /**
     * Cache of loaded results by loader path; spiClassMap holds the same entries keyed by type.
     */
    private val spiMap = HashMap<String, SpiInfo>()

    private val spiClassMap = HashMap<Class<*>, SpiInfo>()

    @JvmStatic
    fun registerSpiLoader(loader: XSpiLoader<*>) {
        loaders.add(loader)
    }

    private var initialized = false
    private val loaders = ArrayList<XSpiLoader<*>>()

    @JvmStatic
    @Synchronized
    fun checkAndInit(app: Application) {
        if (!initialized) {
            // This runs before the asset loaders are added, so any loader registered through
            // registerSpiLoader before the first init is dropped.
            loaders.clear()
            val loader = AssetsLoader.Companion.create(
                SPI_LOADER, XSpiLoader::class.java
            ).load(app)
            loader?.load(app)
            registerSpiLoader(AssetsLoader.Companion.create(SPI_APPLICATION, IApplicationCallback::class.java))
            registerSpiLoader(AssetsLoader.Companion.create(SPI_ACTIVITY, IActivityCallback::class.java))
            registerSpiLoader(AssetsLoader.Companion.create(SPI_ROUTER, IRouter::class.java))
            initialized = true
        }
        // Runs on every call, not only the first, so later calls still set up SdkUtil if needed
        // and repeat the application check.
        if (SdkUtil.app == null) {
            SdkUtil.init(app)
        }
        XSdk.checkApplicationInitialized(app)
    }

    @JvmStatic
    operator fun <T> get(path: String): T? = getOrLoad { it.path == path } as T?

    @JvmStatic
    operator fun <T> get(clazz: Class<T>): T? {
        checkInterface(clazz)
        return getOrLoad { it.type == clazz } as T?
    }

    inline fun <reified T> getOrDefault(): T {
        return getOrDefault(T::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> getOrDefault(clazz: Class<T>, def: T = clazz.notNullInstance()): T {
        return get(clazz) ?: def
    }

    @JvmStatic
    @JvmOverloads
    fun <T> getOrDefault(
        path: String, clazz: Class<T>, def: T = clazz.notNullInstance()
    ): T {
        return get<T>(path) ?: def
    }

    inline fun <reified T> getOrDefault(path: String, def: T = T::class.java.notNullInstance()): T {
        return getOrDefault(path, T::class.java, def)
    }

    @JvmStatic
    fun <T> findImpl(clazz: Class<T>): Collection<T> {
        checkInterface(clazz)
        return findImpl { it.type == clazz }
    }

    @JvmStatic
    fun <T> findImpl(path: String): Collection<T> {
        return findImpl { it.path == path }
    }

    @JvmStatic
    fun <T> findImpl(condition: (XSpiLoader<*>) -> Boolean): Collection<T> {
        // Triggers loading of the matching loader before its impls are read. If no loader matches
        // or its impls are null, the result is an empty list.
        getOrLoad(condition)
        @Suppress("UNCHECKED_CAST")
        return loaders.firstOrNull(condition)?.impls as Collection<T>? ?: emptyList()
    }

    private fun checkInterface(serviceType: Class<*>) {
        if (!serviceType.isInterface) {
            throw SdkIllegalParameterException("service type must be interface: $serviceType")
        }
    }

    /**
     * 查找符合条件的加载器 返回已缓存的实现 否则加载并缓存
     */
    private fun getOrLoad(condition: (XSpiLoader<*>) -> Boolean): Any? {
        checkAndInit(Apps.getApplication())
        return loaders.firstOrNull(condition)?.let {
            val clazz = it.type
            val path = it.path
            // A cached entry under either key counts as a hit. A cached null is also a hit, so a
            // load that returned null is not retried.
            val proxy = spiMap[path] ?: spiClassMap[clazz]
            // Throws for a non-interface type even when the lookup was by path.
            checkInterface(clazz)
            if (proxy != null) {
                proxy.proxy
            } else {
                val impl = it.load(Apps.getApplication())
                Clog.d("load from $it")
                // Cached under both keys so get(path) and get(clazz) share one instance.
                SpiInfo(path, clazz, impl).apply {
                    spiMap[path] = this
                    spiClassMap[clazz] = this
                }
                impl
            }
        }
    }

    /**
     * proxy holds whatever the loader returned, which may be null.
     */
    private data class SpiInfo(
        var path: String,
        var type: Class<*>? = null,
        var proxy: Any? = null
    )
}
