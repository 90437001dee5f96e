package com.dalmeto.sdk.core.annotation

/**
 * Names an init listener as a task of `papersdk://api/game/init`; it runs after every task named in
 * [depends].
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Task(val name: String, val depends: Array<String> = [])
