package com.beltador.xpu;

/**
 * CPU families in the order of XpuUtil's ANDROID_CPU_FAMILY_* values.
 */
enum Family {
    UNKNOWN,
    ARM,
    X86,
    MIPS,
    ARM64,
    X86_64,
    MIPS64;

    /**
     * A value outside the known range is UNKNOWN.
     */
    static Family of(int family) {
        Family[] values = values();
        return family > 0 && family < values.length ? values[family] : UNKNOWN;
    }
}
