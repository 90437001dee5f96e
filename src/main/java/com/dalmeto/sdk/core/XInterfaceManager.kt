/*
 * Finds and instantiates implementations of a requested type from a list of class names delivered
 * line by line through lineTextEmitter. The first getInstances call runs checkInit, which loads
 * every listed class into a queue and skips abstract classes and non-static inner classes. Later
 * calls reuse that queue. For each requested type, the matching classes are cached in a
 * soft-referenced map that is rebuilt if it is collected. Each match yields its enum constants, a
 * static final INSTANCE value, or a new object from its no-arg constructor.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.internal.InterfacesEmitterDelegate
import java.lang.ref.SoftReference
import java.lang.reflect.Modifier
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

internal object XInterfaceManager {
    /**
     * Assigned once by checkInit; isInitialized on this lateinit property is what marks loading as
     * done.
     */
    private lateinit var classes: Queue<Class<*>>

    internal var lineTextEmitter: LineTextEmitter by InterfacesEmitterDelegate()

    /**
     * Requested type to the implementation classes assignable to it
     */
    private var cache = SoftReference(mutableMapOf<Class<*>, MutableList<Class<*>>>())

    @JvmStatic
    fun <T> getInstances(type: Class<T>): List<T> {
        checkInit()
        val result = mutableListOf<T>()
        // If the garbage collector cleared the soft map, a fresh one is wrapped and stored, so
        // per-type lists are rebuilt on demand.
        val list = cache.get() ?: mutableMapOf<Class<*>, MutableList<Class<*>>>().also { cache = SoftReference(it) }
        list.getOrPut(type) {
            // The filter runs once per requested type and keeps the queue's load order.
            mutableListOf<Class<*>>().apply { addAll(classes.filter { type.isAssignableFrom(it) }) }
        }.forEach {
            if (it.isEnum) {
                // An enum contributes every constant, so an enum with two constants adds two
                // entries.
                it.enumConstants?.let { it1 -> result.addAll(it1 as Array<T>) }
                return@forEach
            }
            var instance: Any? = null
            try {
                // getField finds only public fields, such as the static INSTANCE of a Kotlin
                // object.
                val field = it.getField("INSTANCE")
                val fieldType = field.type
                if (it.isAssignableFrom(fieldType)
                    && Modifier.isStatic(field.modifiers)
                    && Modifier.isFinal(field.modifiers)
                ) {
                    field.isAccessible = true
                    instance = field.get(null)
                }
            } catch (e: NoSuchFieldException) {
                // Not a singleton object, fall back to the no-arg constructor
            } catch (e: Throwable) {
                // Unexpected error, such as reflection issue
                Clog.w(null, e)
            }
            // The isInstance guard keeps a wrongly typed INSTANCE from being returned; such a
            // class falls through to its constructor.
            if (instance != null && it.isInstance(instance)) {
                result.add(instance as T)
            } else {
                // Needs a public no-arg constructor; otherwise the reflection exception propagates
                // out of getInstances.
                val constructor = it.getConstructor()
                constructor.isAccessible = true
                result.add(constructor.newInstance() as T)
            }
        }

        return result.toList()
    }

    @JvmStatic
    private fun checkInit() {
        if (this::classes.isInitialized) {
            return
        }
        // Capacity is 200; adding a 201st accepted class makes add throw, and that surfaces as an
        // SdkException from the catch below.
        classes = ArrayBlockingQueue<Class<*>>(200)
        lineTextEmitter.emit(LineTextReceiver { ln, text, path ->
            val realClass = parseText(text) ?: return@LineTextReceiver

            try {
                val aClass = Class.forName(realClass)
                if (Modifier.isAbstract(aClass.modifiers)) {
                    Clog.w("$path:$ln $text is abstract, can't be instantiated")
                    return@LineTextReceiver
                }
                // A non-static nested class needs an outer instance, so getConstructor() could not
                // build it.
                if (aClass.enclosingClass != null && !Modifier.isStatic(aClass.modifiers)) { // inner class
                    Clog.w("$path:$ln $text is inner class, it must be static")
                    return@LineTextReceiver
                }
                classes.add(aClass)
            } catch (e: Throwable) {
                // When a listed class can't be loaded, we fail fast.
                throw SdkException(e.message, e)
            }
        })
    }
}
