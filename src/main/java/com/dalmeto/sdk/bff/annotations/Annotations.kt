package com.dalmeto.sdk.bff.annotations

/** The api's data part is sent in clear text (see DefaultEncryptPolicy). */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClearText

/** Adds the DOID to the request under [name]. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DOID(val name: String = "DOID")

/** Adds the client id to the request under [name]. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClientId(val name: String = "client_id")

/** Adds the language to the request under [name]. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Lang(val name: String = "lang")

/** The api's response is not reported to the client's DoidUsage. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DoidNoReport
