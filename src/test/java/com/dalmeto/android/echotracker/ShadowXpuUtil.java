package com.dalmeto.android.echotracker;

import com.beltador.xpu.XpuUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Device stand-in: the host has no libxpu-util, so the CPU is reported as unknown. */
@Implements(XpuUtil.class)
public class ShadowXpuUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
