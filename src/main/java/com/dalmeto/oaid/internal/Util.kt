/*
 * Reflection and proxy helpers: read fields by class name, wrap listeners and suppliers in
 * java.lang.reflect.Proxy instances backed by invocation handlers, unwrap exception causes and
 * look up library paths. JvmName exposes them to Java as static methods of Util.
 */
@file:JvmName("Util")

package com.dalmeto.oaid.internal

import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import java.lang.reflect.Proxy

/**
 * Needs a no-argument constructor and builds a fresh instance on each call, so it reads the value
 * set at construction. Any failure prints to stderr and returns null.
 */
fun getInstanceField(
    fullQualifiedClassName: String,
    fieldName: String
): Any? {
    return try {
        val clz = Class.forName(fullQualifiedClassName)
        val field = clz.getDeclaredField(fieldName)
        field.isAccessible = true
        val constructor = clz.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance = constructor.newInstance()
        field.get(instance)
    } catch (tr: Throwable) {
        System.err.println(tr)
        null
    }
}

fun getStaticField(
    fullQualifiedClassName: String,
    fieldName: String
): Any? {
    return try {
        val clz = Class.forName(fullQualifiedClassName)
        val field = clz.getDeclaredField(fieldName)
        field.isAccessible = true
        field.get(null)
    } catch (tr: Throwable) {
        System.err.println(tr)
        null
    }
}

/**动态代理IIdentifierListener对象*/
fun IdentifierListener?.proxyListener(
    @Suppress("LocalVariableName", "FunctionParameterNaming")
    IIdentifierListener: Class<*>
): Any? {
    // A null receiver yields a null proxy, which onInitSdk passes straight on to InitSdk.
    return this?.let {
        Proxy.newProxyInstance(
            IdSupplier::class.java.classLoader,
            arrayOf(IIdentifierListener),
            IdentifierListenerInvocationHandler(it)
        )
    }
}

/**动态代理IdSupplier对象*/
fun proxyIdSupplier(realSupplier: Any): IdSupplier {
    return Proxy.newProxyInstance(
        IdSupplier::class.java.classLoader,
        arrayOf(
            IdSupplier::class.java
        ),
        IdSupplierInvocationHandler(realSupplier)
    ) as IdSupplier
}

/**动态代理对象*/
inline fun <reified T> proxy(real: Any): T {
    return proxy(T::class.java, real)
}

/**动态代理对象*/
@Suppress("UNCHECKED_CAST")
fun <T> proxy(clazz: Class<T>, real: Any): T {
    return Proxy.newProxyInstance(
        clazz.classLoader,
        arrayOf(clazz),
        ForewordHandler(real)
    ) as T
}

/**
 * Recurses down the cause chain to the innermost throwable; for example, InvocationTargetException
 * wrapping IllegalStateException wrapping IOException returns the IOException.
 */
fun Throwable.source(): Throwable {
    cause?.also {
        return it.source()
    }
    return this
}

/**查询library路径*/
@JvmOverloads
fun findLibrary(
    libname: String,
    loader: ClassLoader = LibraryUtil.javaClass.classLoader!!
): String? {
    // When no loader is given, the default is the loader that loaded LibraryUtil.
    return LibraryUtil.findLibrary(loader, libname)
}
