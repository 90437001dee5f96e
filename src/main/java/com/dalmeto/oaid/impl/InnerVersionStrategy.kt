/*
 * Checks whether one version of the bundled identifier SDK is present: every native library that
 * version needs must first be found and loaded, and then a version field read by reflection must
 * equal the expected value. Each nested object sets these for one version: the expected value, the
 * class and field, whether the field is static, the libraries, and whether a certificate is
 * needed.
 */
package com.dalmeto.oaid.impl

import com.dalmeto.oaid.OaidLog
import com.dalmeto.oaid.VersionStrategy
import com.dalmeto.oaid.internal.findLibrary
import com.dalmeto.oaid.internal.getInstanceField
import com.dalmeto.oaid.internal.getStaticField

internal sealed class InnerVersionStrategy(
    override val version: String,
    val feature: Any?,
    val clazz: String = "com.bun.miitmdid.core.MdidSdkHelper",
    val field: String = "SDK_VERSION_CODE",
    val isStatic: Boolean = true,
    val libs: Array<String> = arrayOf(),
    override val needCert: Boolean = false
) : VersionStrategy {

    override fun matches(): kotlin.Boolean {
        for (lib in libs) {
            // A library that findLibrary cannot locate ends the check with false before any load
            // is attempted; an empty libs array skips the loop entirely.
            val library = findLibrary(lib) ?: return false
            try {
                OaidLog.i("load library $library")
                // A library loaded here stays loaded in the process even if a later library or the
                // field check then fails.
                System.loadLibrary(lib)
            } catch (e: UnsatisfiedLinkError) {
                OaidLog.i(e.message ?: "UnsatisfiedLinkError: $lib")
                return false
            } catch (e: Throwable) {
                OaidLog.w("", e)
                return false
            }
        }
        return run {
            val actualValue = if (isStatic) getStaticField(clazz, field) else getInstanceField(clazz, field)
            OaidLog.i("${clazz}#$field=$actualValue(${if (isStatic) "static" else "instance"}), except:$feature(v$version)")
            // This is plain equality, so types matter: V1023 expects the String "10023" and would
            // not match an Integer 10023, while the newer objects expect Int values.
            actualValue == feature
        }
    }

    /**
     * V1030 to V2501 use the default class and field, load the same two libraries and need a
     * certificate; only the expected value differs between them.
     */
    internal object V2501 : InnerVersionStrategy("2.5.1", 20240726, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V2200 : InnerVersionStrategy("2.2.0", 20230516, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V2100 : InnerVersionStrategy("2.1.0", 20230202, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V2000 : InnerVersionStrategy("2.0.0", 20220815, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V1201 : InnerVersionStrategy("1.2.1", 20220520, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V1100 : InnerVersionStrategy("1.1.0", 20211214, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    internal object V1030 : InnerVersionStrategy("1.0.30", 20211018, libs = arrayOf("msaoaidsec", "msaoaidauth"), needCert = true)
    /**
     * V1026 to V1029 each load a single library of their own and also need a certificate.
     */
    internal object V1029 : InnerVersionStrategy("1.0.29", 20210928, libs = arrayOf("nllvm1632808251147706677"), needCert = true)
    internal object V1027 : InnerVersionStrategy("1.0.27", 20210801, libs = arrayOf("nllvm1630571663641560568"), needCert = true)
    internal object V1026 : InnerVersionStrategy("1.0.26", 20210301, libs = arrayOf("nllvm1623827671"), needCert = true)
    /**
     * From V1025 down, the check reads the instance field sdk_version and no certificate is
     * needed; V1025 is the only one of these that loads a library.
     */
    internal object V1025 : InnerVersionStrategy("1.0.25", "10025", libs = arrayOf("secsdk"), clazz = "com.bun.miitmdid.content.SystemParamters", field = "sdk_version", isStatic = false)

    internal object V1023 : InnerVersionStrategy("1.0.23", "10023", clazz = "com.bun.miitmdid.content.SystemParamters", field = "sdk_version", isStatic = false)
    internal object V1022 : InnerVersionStrategy("1.0.22", "10022", clazz = "com.bun.miitmdid.content.SystemParamters", field = "sdk_version", isStatic = false)

    internal object V1013 : InnerVersionStrategy("1.0.13", "10012", clazz = "com.bun.lib.sysParamters", field = "sdk_version", isStatic = false)
    internal object V1010 : InnerVersionStrategy("1.0.10", "10010", clazz = "com.bun.miitmdid.utils.sysParamters", field = "sdk_version", isStatic = false)
    internal object V1009 : InnerVersionStrategy("1.0.9", "10009", clazz = "com.bun.miitmdid.utils.sysParamters", field = "sdk_version", isStatic = false)

}
