package com.dalmeto.update.handler;

import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.update.submode.api.IUpdateSubMode;

/**
 * Finds the update sub modes listed in the interfaces SPI (assets com/dalmeto/interfaces) by name.
 */
public class UpdateSubModeManager {

    public static final String TAPTAP = "taptap";

    private UpdateSubModeManager() {
    }

    /**
     * The taptap sub mode, or null when none is integrated.
     */
    public static IUpdateSubMode getTaptap() {
        for (IUpdateSubMode mode : XInterfaceManager.getInstances(IUpdateSubMode.class)) {
            if (TAPTAP.equals(mode.name())) {
                return mode;
            }
        }
        return null;
    }
}
